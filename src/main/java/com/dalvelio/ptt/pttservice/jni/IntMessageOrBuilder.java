package com.dalvelio.ptt.pttservice.jni;

import com.a.a.fr;

/**
 * Marker interface implemented by IntMessage. It declares no methods of its own.
 */
public interface IntMessageOrBuilder extends fr
{
}
