/*
 * Lets protobuf's AbstractParser produce IntMessage values: parsePartialFrom hands the stream to
 * IntMessage's parsing constructor, and the inherited parseFrom methods add the initialization
 * check on top.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class IntMessageParser extends AbstractParser<IntMessage>
{
    @Override
    public IntMessage parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new IntMessage(input, extensionRegistry);
    }
}
