package com.brinofen.phone.core.voice.model.chatroom;

/**
 * Stand-in for the VoIP SDK's Chatroom (a conference room), which is not in the tree. The creator
 * is the creator's VoIP id.
 */
public class Chatroom {
    private final String roomNo;
    private final String roomName;
    private final String creator;

    public Chatroom(String roomNo, String roomName, String creator) {
        this.roomNo = roomNo;
        this.roomName = roomName;
        this.creator = creator;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getCreator() {
        return creator;
    }
}
