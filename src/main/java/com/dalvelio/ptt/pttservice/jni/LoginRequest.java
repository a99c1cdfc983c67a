/*
 * Holds registration credentials as raw byte strings and converts them to and from protobuf wire
 * bytes through WireCodec. toByteArray writes the user id, then the password, as length-delimited
 * fields. parseFrom reads them back and leaves a missing field as an empty ByteString.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The PTT registration request: field 1 the user id, field 2 the password.
 */
public final class LoginRequest
{
    private ByteString userId = ByteString.EMPTY;
    private ByteString password = ByteString.EMPTY;
    
    public LoginRequest(final ByteString userId, final ByteString password) {
        this.userId = userId;
        this.password = password;
    }
    
    public ByteString getUserId() {
        return this.userId;
    }
    
    public ByteString getPassword() {
        return this.password;
    }
    
    public byte[] toByteArray() {
        return WireCodec.encode(output -> {
            // Both fields are always written; an empty value becomes a zero-length field.
            output.writeBytes(1, this.userId);
            output.writeBytes(2, this.password);
        });
    }
    
    public static LoginRequest parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        final LoginRequest message = new LoginRequest(ByteString.EMPTY, ByteString.EMPTY);
        WireCodec.decode(data.newCodedInput(), (input, tag) -> {
            // 10 is field 1 and 18 is field 2, both with wire type 2 (length-delimited): 1<<3|2 =
            // 10 and 2<<3|2 = 18.
            switch (tag) {
                case 10:
                    message.userId = input.readBytes();
                    return true;
                case 18:
                    message.password = input.readBytes();
                    return true;
                default:
                    return false;
            }
        });
        return message;
    }
}
