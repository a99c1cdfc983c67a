/*
 * Holds the XDM init parameters and turns them into protobuf bytes. It is filled only through
 * RequestBuilder, since the constructor and fields are package-private. toByteArray writes every
 * field even when unset, so the engine receives zeros and empty strings for any setter not called.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;

/**
 * The XDM init request: the account, the directory server and its timings, fields 1 to 11 in
 * the order of the setters.
 */
public final class Request
{
    ByteString userId = ByteString.EMPTY;
    ByteString password = ByteString.EMPTY;
    ByteString serverAddress = ByteString.EMPTY;
    int serverPort;
    ByteString url = ByteString.EMPTY;
    int timeout;
    ByteString httpServerAddress = ByteString.EMPTY;
    int httpServerPort;
    int retryCount;
    int retryInterval;
    ByteString domain = ByteString.EMPTY;
    
    Request() {
    }
    
    public static RequestBuilder newBuilder() {
        return new RequestBuilder();
    }
    
    public byte[] toByteArray() {
        return WireCodec.encode(output -> {
            output.writeBytes(1, this.userId);
            output.writeBytes(2, this.password);
            output.writeBytes(3, this.serverAddress);
            // Ports, timeout and retry values are written as int32 varints; protobuf sign-extends
            // a negative int32, so it takes ten bytes on the wire.
            output.writeInt32(4, this.serverPort);
            output.writeBytes(5, this.url);
            output.writeInt32(6, this.timeout);
            output.writeBytes(7, this.httpServerAddress);
            output.writeInt32(8, this.httpServerPort);
            output.writeInt32(9, this.retryCount);
            output.writeInt32(10, this.retryInterval);
            output.writeBytes(11, this.domain);
        });
    }
}
