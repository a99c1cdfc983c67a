package com.dalvelio.ptt.pttservice.jni;

import com.a.a.fr;

/**
 * Marker interface implemented by IntPairBytesMessage. It declares no methods of its own.
 */
public interface IntPairBytesMessageOrBuilder extends fr
{
}
