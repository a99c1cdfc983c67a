/*
 * Adapts CallMemberType.fromNumber to protobuf's EnumLiteMap lookup, so an unknown number yields
 * null.
 */
package com.dalvelio.ptt.pttservice.jni;

final class CallMemberTypeMap implements com.google.protobuf.Internal.EnumLiteMap
{
    @Override
    public CallMemberType findValueByNumber(final int number) {
        return CallMemberType.fromNumber(number);
    }
}
