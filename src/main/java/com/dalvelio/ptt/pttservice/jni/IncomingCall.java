/*
 * Carries one incoming-call notice as protobuf wire bytes. The constructor or parseFrom fills the
 * four fields, toByteArray writes them in field order through WireCodec.encode, and parseFrom
 * reads them back through WireCodec.decode. Parsing starts from zeros and empty byte strings, so a
 * field missing from the input keeps that default.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * A call from another member: field 1 the session, field 2 the call type (CallType number),
 * field 3 the session key (a group id for a group call), field 4 the id of the caller.
 */
public final class IncomingCall
{
    private int session;
    private int callType;
    private ByteString callId = ByteString.EMPTY;
    private ByteString from = ByteString.EMPTY;
    
    public IncomingCall(final int session, final int callType, final ByteString callId, final ByteString from) {
        this.session = session;
        this.callType = callType;
        this.callId = callId;
        this.from = from;
    }
    
    public int getSession() {
        return this.session;
    }
    
    public int getCallType() {
        return this.callType;
    }
    
    public ByteString getCallId() {
        return this.callId;
    }
    
    public ByteString getFrom() {
        return this.from;
    }
    
    public byte[] toByteArray() {
        // All four fields are always written, even when zero or empty, so the output holds each
        // field number once.
        return WireCodec.encode(output -> {
            output.writeInt32(1, this.session);
            output.writeInt32(2, this.callType);
            output.writeBytes(3, this.callId);
            output.writeBytes(4, this.from);
        });
    }
    
    public static IncomingCall parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        final IncomingCall message = new IncomingCall(0, 0, ByteString.EMPTY, ByteString.EMPTY);
        WireCodec.decode(data.newCodedInput(), (input, tag) -> {
            // A tag is the field number shifted left three bits plus the wire type: 8 and 16 are
            // fields 1 and 2 as varints, and 26 and 34 are fields 3 and 4 as length-delimited
            // bytes, e.g. 3<<3|2 = 26.
            switch (tag) {
                case 8:
                    // Each case assigns in place, so a field that appears twice in the input keeps
                    // its last value.
                    message.session = input.readInt32();
                    return true;
                case 16:
                    message.callType = input.readInt32();
                    return true;
                case 26:
                    message.callId = input.readBytes();
                    return true;
                case 34:
                    message.from = input.readBytes();
                    return true;
                default:
                    // Returning false makes WireCodec skip the field, so input carrying extra
                    // fields still parses.
                    return false;
            }
        });
        return message;
    }
}
