package com.dalvelio.ptt.pttservice.jni;

/**
 * The message service of the engine (SERVICE_BJNXCHAT): the codes of its requests (the envelope's
 * client id on the way in) and the ids of its messages (the client id on the way out), each with
 * its payload. A conversation is a session key: a group id, or the peer's phone for one-to-one.
 * Message ids start at 300, after the PTT service's 200s.
 */
public final class ChatCode
{
    /** LoginRequest: the account whose messages the service carries; the result is below 0 when refused. */
    public static final int REQ_ENABLE = 0;
    /** No payload: no more messages for the account. */
    public static final int REQ_DISABLE = 1;
    /**
     * ConversationMessage (conversation, contribution id, type, body): sends a message; the result is
     * below 0 when it is not taken, else SEND_RESULT follows with the contribution id.
     */
    public static final int REQ_SEND = 2;

    /** ContributionReply: the end of a send, return code 0 when the conversation got it. */
    public static final int MSG_SEND_RESULT = 300;
    /** ConversationMessage (from, conversation, type, body): a message of another member. */
    public static final int MSG_MESSAGE = 301;

    private ChatCode() {
    }
}
