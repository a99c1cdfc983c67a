/*
 * Marker interface for IntMessage that adds nothing to MessageOrBuilder.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.MessageOrBuilder;

public interface IntMessageOrBuilder extends MessageOrBuilder
{
}
