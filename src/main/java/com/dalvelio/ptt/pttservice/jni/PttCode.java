package com.dalvelio.ptt.pttservice.jni;

/**
 * The PTT service of the engine (SERVICE_BJNXPTT): the codes of its requests (the envelope's
 * client id on the way in) and the ids of its messages (the client id on the way out), each with
 * its payload. Message ids start at 200, after the directory service's 100-109.
 */
public final class PttCode
{
    /** LoginRequest: registers the account; answered by REGISTING, then REGIST_SUCCESS or REGIST_FAILURE. */
    public static final int REQ_ENABLE = 0;
    /** No payload: unregisters; answered by UNREGIST_FINISH. */
    public static final int REQ_DISABLE = 1;
    /** No payload: registers the account of REQ_ENABLE again, answered as REQ_ENABLE. */
    public static final int REQ_REGIST = 2;
    /** IntMessage: 1 opens the PoC settings, 0 closes them; answered by POC_SETTINGS. */
    public static final int REQ_POC_SETTINGS = 3;
    /** IntMessage: the presence to publish; answered by PRESENCE. */
    public static final int REQ_PRESENCE = 4;
    /** CallRequest: sets up a call; the result is its session id, below 0 on failure. */
    public static final int REQ_MAKE_CALL = 5;
    /** IntMessage: the session to leave. */
    public static final int REQ_CANCEL_CALL = 6;
    /** IntMessage: the session whose state to follow. */
    public static final int REQ_SUB_CALL = 7;
    /** FrameRequest: voice frames of the session holding the floor. */
    public static final int REQ_SEND_AUDIO = 8;

    /** No payload. */
    public static final int MSG_REGISTING = 200;
    /** No payload. */
    public static final int MSG_REGIST_SUCCESS = 201;
    /** No payload: the account or password was refused. */
    public static final int MSG_REGIST_FAILURE = 202;
    /** No payload: the server did not answer. */
    public static final int MSG_REGIST_TIMEOUT = 203;
    /** No payload. */
    public static final int MSG_UNREGIST_FINISH = 204;
    /** IntMessage: the PoC settings state now, 1 open, 0 closed. */
    public static final int MSG_POC_SETTINGS = 205;
    /** IntMessage: the presence now. */
    public static final int MSG_PRESENCE = 206;

    private PttCode() {
    }
}
