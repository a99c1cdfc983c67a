package com.brinofen.phone.core.voice.model.chatroom;

/**
 * Stand-in for the VoIP SDK's ChatroomRemoveMemberMsg, which is not in the tree: pushed when a
 * member is removed from the room; who is its VoIP id.
 */
public class ChatroomRemoveMemberMsg extends ChatroomMsg {
    private final String who;

    public ChatroomRemoveMemberMsg(String roomNo, String who) {
        super(roomNo);
        this.who = who;
    }

    public String getWho() {
        return who;
    }
}
