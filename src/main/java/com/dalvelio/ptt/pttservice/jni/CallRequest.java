/*
 * Encodes and decodes a call setup request in protobuf wire format through WireCodec. toByteArray
 * writes the call type, then the session key, then one length-delimited entry per member in list
 * order. parseFrom starts from type 0, an empty key and an empty member list; it overwrites the
 * scalars and appends members as their tags arrive.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/**
 * A call to set up: field 1 the call type (CallType number), field 2 the session key (a group id,
 * or the key of a new session), field 3 once per member the member's id.
 */
public final class CallRequest
{
    private int callType;
    private ByteString callId;
    private final List<ByteString> members;
    
    /**
     * The member list is kept, not copied; parseFrom needs it to be mutable because it appends
     * each field-3 entry.
     */
    public CallRequest(final int callType, final ByteString callId, final List<ByteString> members) {
        this.callType = callType;
        this.callId = callId;
        this.members = members;
    }
    
    public int getCallType() {
        return this.callType;
    }
    
    public ByteString getCallId() {
        return this.callId;
    }
    
    public List<ByteString> getMembers() {
        return this.members;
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
    
    public static CallRequest parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        final CallRequest message = new CallRequest(0, ByteString.EMPTY, new ArrayList<ByteString>());
        WireCodec.decode(data.newCodedInput(), (input, tag) -> {
            switch (tag) {
                case 8:
                    message.callType = input.readInt32();
                    return true;
                // 18 = 2<<3|2, field 2 length-delimited; if the key field repeats, the last value
                // read wins.
                case 18:
                    message.callId = input.readBytes();
                    return true;
                // Each tag 26 appends, so members keep their wire order, duplicates included.
                case 26:
                    message.members.add(input.readBytes());
                    return true;
                default:
                    return false;
            }
        });
        return message;
    }
}
