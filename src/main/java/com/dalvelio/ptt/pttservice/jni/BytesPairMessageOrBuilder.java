package com.dalvelio.ptt.pttservice.jni;

import com.a.a.fr;

/**
 * Marker interface implemented by BytesPairMessage. It declares no methods of its own.
 */
public interface BytesPairMessageOrBuilder extends fr
{
}
