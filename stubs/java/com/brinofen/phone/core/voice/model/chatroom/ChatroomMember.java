package com.brinofen.phone.core.voice.model.chatroom;

/**
 * Stand-in for the VoIP SDK's ChatroomMember, which is not in the tree. The number is the member's
 * VoIP id.
 */
public class ChatroomMember {
    private String number;
    private ChatroomMsg.ForbidOptions options;
    private String type;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOptions(ChatroomMsg.ForbidOptions options) {
        this.options = options;
    }

    public void setType(String type) {
        this.type = type;
    }
}
