package com.brinofen.phone.core.voice.model.chatroom;

/**
 * Stand-in for the VoIP SDK's ChatroomJoinMsg, which is not in the tree: pushed when members join the
 * room; whos are their VoIP ids.
 */
public class ChatroomJoinMsg extends ChatroomMsg {
    private final String[] whos;

    public ChatroomJoinMsg(String roomNo, String[] whos) {
        super(roomNo);
        this.whos = whos;
    }

    public String[] getWhos() {
        return whos;
    }
}
