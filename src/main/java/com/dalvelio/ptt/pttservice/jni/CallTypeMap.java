/*
 * Adapts CallType.fromNumber to protobuf's EnumLiteMap lookup; unknown numbers give null.
 */
package com.dalvelio.ptt.pttservice.jni;

final class CallTypeMap implements com.google.protobuf.Internal.EnumLiteMap
{
    @Override
    public CallType findValueByNumber(final int number) {
        return CallType.fromNumber(number);
    }
}
