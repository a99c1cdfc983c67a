package com.dalvelio.ptt;

import com.dalvelio.ptt.pttservice.event.CallEvent;
import com.dalvelio.ptt.pttservice.event.CallEventType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The call events the bus carries, from any thread. */
public class CallEvents {

    public final List<CallEvent> events = new CopyOnWriteArrayList<>();

    public void onEvent(CallEvent event) {
        events.add(event);
    }

    public boolean has(CallEventType type, String callId) {
        return events.stream().anyMatch(e -> e.getType() == type && callId.equals(e.getCall().getCallId()));
    }

    /** The latest event of the type, or null. */
    public CallEvent last(CallEventType type) {
        CallEvent found = null;
        for (CallEvent event : events) {
            if (event.getType() == type) {
                found = event;
            }
        }
        return found;
    }
}
