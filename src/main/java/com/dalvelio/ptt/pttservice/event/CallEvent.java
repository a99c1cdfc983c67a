/*
 * Carries one call change on the event bus: its kind, the call and optionally a message. The
 * two-argument constructor sets the message to null, so readers must check getMessage before they
 * use it.
 */
package com.dalvelio.ptt.pttservice.event;

import com.dalvelio.ptt.db.entity.CallEntity;
import com.dalvelio.ptt.db.entity.MessageEntity;

/**
 * A change of a call, or a message in it
 */
public class CallEvent {
    private final CallEventType type;
    private final CallEntity call;
    private final MessageEntity message;

    public CallEvent(CallEventType type, CallEntity call) {
        this(type, call, null);
    }

    public CallEvent(CallEventType type, CallEntity call, MessageEntity message) {
        this.type = type;
        this.call = call;
        this.message = message;
    }

    public CallEventType getType() {
        return type;
    }

    public CallEntity getCall() {
        return call;
    }

    public MessageEntity getMessage() {
        return message;
    }
}
