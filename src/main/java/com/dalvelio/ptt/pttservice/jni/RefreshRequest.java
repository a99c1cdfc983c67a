package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;

/**
 * The XDM directory refresh request: field 1 the user id, field 2 the password.
 */
public final class RefreshRequest
{
    ByteString userId = ByteString.EMPTY;
    ByteString password = ByteString.EMPTY;
    
    RefreshRequest() {
    }
    
    public static RefreshRequestBuilder newBuilder() {
        return new RefreshRequestBuilder();
    }
    
    public byte[] toByteArray() {
        return WireCodec.encode(output -> {
            output.writeBytes(1, this.userId);
            output.writeBytes(2, this.password);
        });
    }
}
