/*
 * Encodes and decodes the members of a session in protobuf wire format through WireCodec.
 * toByteArray writes the session first, then each online id under field 2 and each offline id
 * under field 3, in list order. parseFrom starts from session 0 and two empty lists and fills them
 * tag by tag, so a field that is absent keeps its default.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a session: field 1 the session, field 2 once per member in the session its id,
 * field 3 once per member not in it its id.
 */
public final class CallMembers
{
    private int session;
    private final List<ByteString> online;
    private final List<ByteString> offline;
    
    /**
     * Keeps the given lists as they are; parseFrom needs them to be mutable because it appends to
     * them.
     */
    public CallMembers(final int session, final List<ByteString> online, final List<ByteString> offline) {
        this.session = session;
        this.online = online;
        this.offline = offline;
    }
    
    public int getSession() {
        return this.session;
    }
    
    public List<ByteString> getOnline() {
        return this.online;
    }
    
    public List<ByteString> getOffline() {
        return this.offline;
    }
    
    public byte[] toByteArray() {
        return WireCodec.encode(output -> {
            output.writeInt32(1, this.session);
            for (final ByteString member : this.online) {
                output.writeBytes(2, member);
            }
            for (final ByteString member : this.offline) {
                output.writeBytes(3, member);
            }
        });
    }
    
    public static CallMembers parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        final CallMembers message = new CallMembers(0, new ArrayList<ByteString>(), new ArrayList<ByteString>());
        WireCodec.decode(data.newCodedInput(), (input, tag) -> {
            switch (tag) {
                // Tag 8 is field 1 with wire type 0 (varint): 1<<3|0 = 8. Tags 18 and 26 are
                // fields 2 and 3 with wire type 2 (length-delimited).
                case 8:
                    message.session = input.readInt32();
                    return true;
                case 18:
                    message.online.add(input.readBytes());
                    return true;
                case 26:
                    message.offline.add(input.readBytes());
                    return true;
                default:
                    return false;
            }
        });
        return message;
    }
}
