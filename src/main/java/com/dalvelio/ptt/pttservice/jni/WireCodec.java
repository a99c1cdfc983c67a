package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Encodes and decodes the plain messages of this package in protobuf's wire format.
 */
final class WireCodec
{
    interface Writer {
        void writeTo(CodedOutputStream output) throws IOException;
    }

    interface Reader {
        /**
         * Reads the field of the given tag; false for a tag the message does not know.
         */
        boolean readField(CodedInputStream input, int tag) throws IOException;
    }

    static byte[] encode(final Writer writer) {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final CodedOutputStream output = CodedOutputStream.newInstance(bytes);
        try {
            writer.writeTo(output);
            output.flush();
        }
        catch (IOException e) {
            // Writing to memory does not fail.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Unknown fields are skipped.
     */
    static void decode(final CodedInputStream input, final Reader reader) throws InvalidProtocolBufferException {
        try {
            for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
                if (!reader.readField(input, tag)) {
                    input.skipField(tag);
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            throw e;
        }
        catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
    }
}
