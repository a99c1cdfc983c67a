package com.brinofen.phone.core.voice.model.chatroom;

/**
 * Stand-in for the VoIP SDK's ChatroomDismissMsg, which is not in the tree: pushed to the members
 * when the creator dismisses the room.
 */
public class ChatroomDismissMsg extends ChatroomMsg {

    public ChatroomDismissMsg(String roomNo) {
        super(roomNo);
    }
}
