/*
 * Encodes and decodes one chat message in protobuf wire format through WireCodec; it serves both
 * outgoing sends and messages received from other members. toByteArray calls the writer for all
 * five fields in field order. parseFrom starts from empty byte strings and type 0 and overwrites
 * each field as its tag arrives. A field absent on the wire keeps its default, and for a repeated
 * field the last value read wins.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * A message of a conversation: field 1 the sender (empty on a send, the engine knows it), field 2
 * the conversation (session key), field 3 the contribution id (the sender's own id of the message),
 * field 4 the message type (MessageEntity's: 1 text, 2 image, 5 video), field 5 the body (the text,
 * or the URL of the uploaded file).
 */
public final class ConversationMessage
{
    private ByteString from = ByteString.EMPTY;
    private ByteString conversationId = ByteString.EMPTY;
    private ByteString contributionId = ByteString.EMPTY;
    private int type;
    private ByteString body = ByteString.EMPTY;

    /**
     * Takes the byte strings as given; on a send, from is passed as ByteString.EMPTY so the engine
     * fills in the sender.
     */
    public ConversationMessage(final ByteString from, final ByteString conversationId, final ByteString contributionId,
                               final int type, final ByteString body) {
        this.from = from;
        this.conversationId = conversationId;
        this.contributionId = contributionId;
        this.type = type;
        this.body = body;
    }

    public ByteString getFrom() {
        return this.from;
    }

    public ByteString getConversationId() {
        return this.conversationId;
    }

    public ByteString getContributionId() {
        return this.contributionId;
    }

    public int getType() {
        return this.type;
    }

    public ByteString getBody() {
        return this.body;
    }

    public byte[] toByteArray() {
        return WireCodec.encode(output -> {
            output.writeBytes(1, this.from);
            output.writeBytes(2, this.conversationId);
            output.writeBytes(3, this.contributionId);
            output.writeInt32(4, this.type);
            output.writeBytes(5, this.body);
        });
    }

    public static ConversationMessage parseFrom(final ByteString data) throws InvalidProtocolBufferException {
        final ConversationMessage message = new ConversationMessage(ByteString.EMPTY, ByteString.EMPTY, ByteString.EMPTY, 0,
                ByteString.EMPTY);
        WireCodec.decode(data.newCodedInput(), (input, tag) -> {
            switch (tag) {
                // Tags follow field<<3|wire type. Tags 10, 18, 26 and 42 are fields 1, 2, 3 and 5,
                // length-delimited (for example 5<<3|2 = 42). Tag 32 is field 4 as a varint
                // (4<<3|0).
                case 10:
                    message.from = input.readBytes();
                    return true;
                case 18:
                    message.conversationId = input.readBytes();
                    return true;
                case 26:
                    message.contributionId = input.readBytes();
                    return true;
                case 32:
                    // The type is kept as a raw int, with no check against the known message
                    // types.
                    message.type = input.readInt32();
                    return true;
                case 42:
                    message.body = input.readBytes();
                    return true;
                default:
                    return false;
            }
        });
        return message;
    }
}
