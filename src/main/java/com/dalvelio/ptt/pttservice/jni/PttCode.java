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
    /**
     * CallRequest: sets up a call, or joins the session of a group; the result is its session id
     * (new for each call), below 0 on failure. Answered by CALL_RING, then CALL_ESTABLISH once
     * another member is in (a group at once).
     */
    public static final int REQ_MAKE_CALL = 5;
    /** IntMessage: the session to leave; its CALL_CLOSED is not sent to the member who leaves. */
    public static final int REQ_CANCEL_CALL = 6;
    /** IntMessage: the session whose state to follow; answered by CALL_MEMBERS, and again on each change. */
    public static final int REQ_SUB_CALL = 7;
    /** FrameRequest: voice frames of the session holding the floor; the result is below 0 without the floor. */
    public static final int REQ_SEND_AUDIO = 8;
    /** IntMessage: the incoming session to join; answered by CALL_ESTABLISH. */
    public static final int REQ_ACCEPT_CALL = 9;
    /** IntMessage: the incoming session to turn down. */
    public static final int REQ_REJECT_CALL = 10;
    /** IntMessage: the session whose floor to ask for; answered by BURST_GRANT or BURST_DENY. */
    public static final int REQ_REQUEST_BURST = 11;
    /** IntMessage: the session whose floor to give back; answered by BURST_IDLE. */
    public static final int REQ_RELEASE_BURST = 12;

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
    /** IncomingCall: another member calls; the session waits for ACCEPT_CALL or REJECT_CALL. */
    public static final int MSG_CALL_INCOMING = 207;
    /** IntMessage (the session, as in all the call messages below): the others are being called. */
    public static final int MSG_CALL_RING = 208;
    /** IntMessage: the session is set up. */
    public static final int MSG_CALL_ESTABLISH = 209;
    /** IntMessage: the session has ended (the others left or turned it down). */
    public static final int MSG_CALL_CLOSED = 210;
    /** IntMessage: the caller took the incoming call back before it was answered. */
    public static final int MSG_CALL_REMOTE_CANCEL = 211;
    /** IntMessage: the session was locked. */
    public static final int MSG_CALL_LOCK = 212;
    /** IntMessage: the session was unlocked. */
    public static final int MSG_CALL_UNLOCK = 213;
    /** CallMembers: the members of the session and whether each is in it. */
    public static final int MSG_CALL_MEMBERS = 214;
    /** IntMessage: the floor is ours. */
    public static final int MSG_BURST_GRANT = 215;
    /** IntPairBytesMessage: the session, the reason (48-54), no bytes: the floor was refused. */
    public static final int MSG_BURST_DENY = 216;
    /** IntPairBytesMessage: the session, 0, the id of the member who talks now. */
    public static final int MSG_BURST_TAKEN = 217;
    /** IntPairBytesMessage: the session, the reason (48-54), no bytes: the floor was taken from us. */
    public static final int MSG_BURST_REVOKE = 218;
    /** IntMessage: nobody holds the floor now. */
    public static final int MSG_BURST_IDLE = 219;
    /** IntPairBytesMessage: the session, the length, the 16-bit PCM of the member who talks. */
    public static final int MSG_VOICE_FRAME = 220;

    /** Reasons of BURST_DENY and BURST_REVOKE. */
    public static final int REASON_OCCUPIED = 48;
    public static final int REASON_PREEMPTED = 53;
    public static final int REASON_NOT_ALLOWED = 54;

    private PttCode() {
    }
}
