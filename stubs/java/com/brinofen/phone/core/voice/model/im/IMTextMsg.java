package com.brinofen.phone.core.voice.model.im;

/**
 * Stand-in for the VoIP SDK's IMTextMsg (a text message), which is not in the tree; made by
 * SendTextMessageTask with the text and a message id.
 */
public class IMTextMsg {
    private final String message;
    private final String msgId;

    public IMTextMsg(String message, String msgId) {
        this.message = message;
        this.msgId = msgId;
    }
}
