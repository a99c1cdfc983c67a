/*
 * Marker interface for IntPairBytesMessage that adds nothing to MessageOrBuilder.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.MessageOrBuilder;

public interface IntPairBytesMessageOrBuilder extends MessageOrBuilder
{
}
