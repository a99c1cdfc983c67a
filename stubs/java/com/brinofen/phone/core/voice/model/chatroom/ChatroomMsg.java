package com.brinofen.phone.core.voice.model.chatroom;

/**
 * Stand-in for the VoIP SDK's ChatroomMsg (a message pushed from a room), which is not in the
 * tree; the subclasses say what happened.
 */
public class ChatroomMsg {
    private final String roomNo;

    public ChatroomMsg(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getRoomNo() {
        return roomNo;
    }

    /** A member's speak and listen options. */
    public static class ForbidOptions {
        private final int speak;
        private final int listen;

        public ForbidOptions(int speak, int listen) {
            this.speak = speak;
            this.listen = listen;
        }
    }
}
