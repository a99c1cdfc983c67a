/*
 * Lets protobuf's AbstractParser produce IntPairBytesMessage values: parsePartialFrom passes the
 * stream to the message's parsing constructor, and the inherited parseFrom methods add the
 * initialization check.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class IntPairBytesMessageParser extends AbstractParser<IntPairBytesMessage>
{
    @Override
    public IntPairBytesMessage parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new IntPairBytesMessage(input, extensionRegistry);
    }
}
