/*
 * Lists the kinds of call change a CallEvent reports: setup, ringing, locking, member status,
 * burst grant and loss, messages and closing.
 */
package com.dalvelio.ptt.pttservice.event;

/**
 * Kinds of CallEvent
 */
public enum CallEventType {
    CALL_INCOMING,
    CALL_ACCEPT,
    CALL_REJECT,
    CALL_REMOTE_CANCLE,
    CALL_CLOSED,
    CALL_RING,
    CALL_ESTABLISH,
    CALL_LOCK,
    CALL_UNLOCK,
    CALL_MEMBER_STATUS,
    CALL_BURST_GRANT,
    CALL_BURST_DENY,
    CALL_BURST_TAKEN,
    CALL_BURST_REVOKE,
    CALL_BURST_IDLE,
    CALL_MESSAGE,
    CALL_SEND_MESSAGE_RSP
}
