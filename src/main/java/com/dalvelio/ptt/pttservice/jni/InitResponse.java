package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The XDM reply to init and to a directory refresh: field 1 the return code, field 2 the id of
 * the refresh request it answers.
 */
public final class InitResponse
{
    private ReturnCode returnCode = ReturnCode.BJNXXDM_RETURNCODE_SUCCESS;
    private int requestId;
    
    private InitResponse() {
    }
    
    public ReturnCode getReturnCode() {
        return this.returnCode;
    }
    
    public int getRequestId() {
        return this.requestId;
    }
    
    public static InitResponse parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        final InitResponse message = new InitResponse();
        WireCodec.decode(data.newCodedInput(), (input, tag) -> {
            switch (tag) {
                case 8:
                    message.returnCode = ReturnCode.valueOf(input.readEnum());
                    return true;
                case 16:
                    message.requestId = input.readInt32();
                    return true;
                default:
                    return false;
            }
        });
        return message;
    }
}
