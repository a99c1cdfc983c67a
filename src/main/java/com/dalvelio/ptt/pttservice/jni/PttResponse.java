/*
 * Carries the engine's integer result as a one-field protobuf message. toByteArray writes field 1
 * as a varint, parseFrom reads it back, and a response without field 1 reads as result 0.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The engine's synchronous answer to a request: field 1 the result, whose meaning is per request.
 */
public final class PttResponse
{
    int result;
    
    PttResponse() {
    }
    
    public static PttResponseBuilder newBuilder() {
        return new PttResponseBuilder();
    }
    
    public int getResult() {
        return this.result;
    }
    
    public byte[] toByteArray() {
        return WireCodec.encode(output -> output.writeInt32(1, this.result));
    }
    
    public static PttResponse parseFrom(final byte[] data) throws InvalidProtocolBufferException {
        final PttResponse message = new PttResponse();
        WireCodec.decode(CodedInputStream.newInstance(data), (input, tag) -> {
            // Tag 8 is field 1 with the varint wire type. Any other tag returns false so WireCodec
            // skips it, and a repeated field 1 keeps its last value.
            if (tag != 8) {
                return false;
            }
            message.result = input.readInt32();
            return true;
        });
        return message;
    }
}
