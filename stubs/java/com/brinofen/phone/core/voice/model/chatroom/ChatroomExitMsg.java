package com.brinofen.phone.core.voice.model.chatroom;

/**
 * Stand-in for the VoIP SDK's ChatroomExitMsg, which is not in the tree: pushed when members leave the
 * room; whos are their VoIP ids.
 */
public class ChatroomExitMsg extends ChatroomMsg {
    private final String[] whos;

    public ChatroomExitMsg(String roomNo, String[] whos) {
        super(roomNo);
        this.whos = whos;
    }

    public String[] getWhos() {
        return whos;
    }
}
