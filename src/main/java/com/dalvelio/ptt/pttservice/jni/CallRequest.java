package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;

import java.util.List;

/**
 * A call to set up: field 1 the call type (CallType number), field 2 the session key (a group id,
 * empty for a new session), field 3 once per member the member's id.
 */
public final class CallRequest
{
    private final int callType;
    private final ByteString callId;
    private final List<ByteString> members;
    
    public CallRequest(final int callType, final ByteString callId, final List<ByteString> members) {
        this.callType = callType;
        this.callId = callId;
        this.members = members;
    }
    
    public byte[] toByteArray() {
        return WireCodec.encode(output -> {
            output.writeInt32(1, this.callType);
            output.writeBytes(2, this.callId);
            for (final ByteString member : this.members) {
                output.writeBytes(3, member);
            }
        });
    }
}
