/*
 * Encodes and decodes the result that ends a message send: a return code paired with the
 * contribution id the sender chose. parseFrom begins from code 0 and an empty id, so a reply
 * without field 1 reads as delivered.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The end of a send: field 1 the return code (0 delivered), field 2 the contribution id of the
 * message sent.
 */
public final class ContributionReply
{
    private int returnCode;
    private ByteString contributionId = ByteString.EMPTY;

    public ContributionReply(final int returnCode, final ByteString contributionId) {
        this.returnCode = returnCode;
        this.contributionId = contributionId;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public ByteString getContributionId() {
        return this.contributionId;
    }

    public byte[] toByteArray() {
        return WireCodec.encode(output -> {
            output.writeInt32(1, this.returnCode);
            output.writeBytes(2, this.contributionId);
        });
    }

    public static ContributionReply parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        final ContributionReply message = new ContributionReply(0, ByteString.EMPTY);
        WireCodec.decode(data.newCodedInput(), (input, tag) -> {
            switch (tag) {
                // Tag 8 is field 1 as a varint (1<<3|0); tag 18 is field 2 length-delimited
                // (2<<3|2).
                case 8:
                    message.returnCode = input.readInt32();
                    return true;
                case 18:
                    message.contributionId = input.readBytes();
                    return true;
                // Tags of any other field return false and are left to WireCodec.decode.
                default:
                    return false;
            }
        });
        return message;
    }
}
