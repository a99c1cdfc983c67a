package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The envelope of every request to the engine and of every callback from it: field 1 the service,
 * field 2 the request code on the way in and the message id on the way out, field 3 the payload.
 */
public final class PttEnvelope
{
    CommandType commandType;
    int clientId;
    ByteString payload = ByteString.EMPTY;
    
    PttEnvelope() {
    }
    
    public static PttEnvelopeBuilder newBuilder() {
        return new PttEnvelopeBuilder();
    }
    
    public CommandType getCommandType() {
        return this.commandType;
    }
    
    public int getClientId() {
        return this.clientId;
    }
    
    public ByteString getPayload() {
        return this.payload;
    }
    
    public byte[] toByteArray() {
        return WireCodec.encode(output -> {
            output.writeEnum(1, this.commandType.getNumber());
            output.writeInt32(2, this.clientId);
            output.writeBytes(3, this.payload);
        });
    }
    
    /**
     * A service number no CommandType has reads back as a null command type.
     */
    public static PttEnvelope parseFrom(final byte[] data) throws InvalidProtocolBufferException {
        final PttEnvelope message = new PttEnvelope();
        WireCodec.decode(CodedInputStream.newInstance(data), (input, tag) -> {
            switch (tag) {
                case 8:
                    message.commandType = CommandType.valueOf(input.readEnum());
                    return true;
                case 16:
                    message.clientId = input.readInt32();
                    return true;
                case 26:
                    message.payload = input.readBytes();
                    return true;
                default:
                    return false;
            }
        });
        return message;
    }
}
