/*
 * Marker interface for BytesPairMessage that adds nothing to MessageOrBuilder.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.MessageOrBuilder;

public interface BytesPairMessageOrBuilder extends MessageOrBuilder
{
}
