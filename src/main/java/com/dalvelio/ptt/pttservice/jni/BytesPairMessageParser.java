/*
 * Lets the protobuf runtime parse a BytesPairMessage by passing the coded input and extension
 * registry to the message's own reading constructor.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class BytesPairMessageParser extends AbstractParser<BytesPairMessage>
{
    @Override
    public BytesPairMessage parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new BytesPairMessage(input, extensionRegistry);
    }
}
