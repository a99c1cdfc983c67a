package com.brinofen.phone.core.voice.listener;

import com.brinofen.phone.core.voice.model.CloopenReason;
import com.brinofen.phone.core.voice.model.chatroom.ChatroomMsg;

import java.util.List;

/**
 * Stand-in for the VoIP SDK's OnChatroomListener, which is not in the tree: results of the room
 * requests of a Device and the messages pushed from a room. Called on the main thread; lists are
 * never null.
 */
public interface OnChatroomListener {

    void onChatroomDismiss(CloopenReason reason, String roomNo);

    void onChatroomInviteMembers(CloopenReason reason, String roomNo);

    /** List of ChatroomMember. */
    void onChatroomMembers(CloopenReason reason, List members);

    void onChatroomRemoveMember(CloopenReason reason, String member);

    void onChatroomState(CloopenReason reason, String roomNo);

    /** List of Chatroom. */
    void onChatrooms(CloopenReason reason, List rooms);

    void onReceiveChatroomMsg(ChatroomMsg msg);

    void onSetMemberSpeakOpt(CloopenReason reason, String member);
}
