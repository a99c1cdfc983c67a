/*
 * Encodes and decodes a batch of voice frames for one session in protobuf wire format through
 * WireCodec. toByteArray writes the session, the frame count, the byte length and the PCM bytes in
 * field order. parseFrom starts from zeros and an empty frame and overwrites each field as its tag
 * arrives.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Voice frames to send: field 1 the session, field 2 the frame count, field 3 the length in
 * bytes, field 4 the 16-bit PCM data.
 */
public final class FrameRequest
{
    private int session;
    private int frameCount;
    private int frameLen;
    private ByteString frame;
    
    /**
     * Count and length are stored as given, with no check that frameLen matches the size of frame.
     */
    public FrameRequest(final int session, final int frameCount, final int frameLen, final ByteString frame) {
        this.session = session;
        this.frameCount = frameCount;
        this.frameLen = frameLen;
        this.frame = frame;
    }
    
    public int getSession() {
        return this.session;
    }
    
    public ByteString getFrame() {
        return this.frame;
    }
    
    public byte[] toByteArray() {
        return WireCodec.encode(output -> {
            output.writeInt32(1, this.session);
            output.writeInt32(2, this.frameCount);
            output.writeInt32(3, this.frameLen);
            output.writeBytes(4, this.frame);
        });
    }
    
    public static FrameRequest parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        final FrameRequest message = new FrameRequest(0, 0, 0, ByteString.EMPTY);
        WireCodec.decode(data.newCodedInput(), (input, tag) -> {
            switch (tag) {
                // Fields 1 to 3 are varints, so their tags are field<<3: 8, 16 and 24. Field 4 is
                // length-delimited: 4<<3|2 = 34.
                case 8:
                    message.session = input.readInt32();
                    return true;
                case 16:
                    message.frameCount = input.readInt32();
                    return true;
                case 24:
                    message.frameLen = input.readInt32();
                    return true;
                case 34:
                    message.frame = input.readBytes();
                    return true;
                default:
                    return false;
            }
        });
        return message;
    }
}
