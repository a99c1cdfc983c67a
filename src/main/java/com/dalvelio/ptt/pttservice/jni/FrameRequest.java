package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;

/**
 * Voice frames to send: field 1 the session, field 2 the frame count, field 3 the length in
 * bytes, field 4 the 16-bit PCM data.
 */
public final class FrameRequest
{
    private final int session;
    private final int frameCount;
    private final int frameLen;
    private final ByteString frame;
    
    public FrameRequest(final int session, final int frameCount, final int frameLen, final ByteString frame) {
        this.session = session;
        this.frameCount = frameCount;
        this.frameLen = frameLen;
        this.frame = frame;
    }
    
    public byte[] toByteArray() {
        return WireCodec.encode(output -> {
            output.writeInt32(1, this.session);
            output.writeInt32(2, this.frameCount);
            output.writeInt32(3, this.frameLen);
            output.writeBytes(4, this.frame);
        });
    }
}
