/*
 * Reads one group member record out of its protobuf bytes. There is no encoder, and the private
 * constructor leaves the package-private parseFrom as the only way to get an instance. A field
 * absent from the input stays an empty ByteString.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * One member of a group in a GroupInfoMsg: field 1 the member id, field 2 the name.
 */
public final class MemberInfo
{
    private ByteString memberId = ByteString.EMPTY;
    private ByteString memberName = ByteString.EMPTY;
    
    private MemberInfo() {
    }
    
    public ByteString getMemberId() {
        return this.memberId;
    }
    
    public ByteString getMemberName() {
        return this.memberName;
    }
    
    static MemberInfo parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        final MemberInfo message = new MemberInfo();
        WireCodec.decode(data.newCodedInput(), (input, tag) -> {
            // Tags 10 and 18 are fields 1 and 2 as length-delimited bytes; any other tag returns
            // false and WireCodec skips it.
            switch (tag) {
                case 10:
                    message.memberId = input.readBytes();
                    return true;
                case 18:
                    message.memberName = input.readBytes();
                    return true;
                default:
                    return false;
            }
        });
        return message;
    }
}
