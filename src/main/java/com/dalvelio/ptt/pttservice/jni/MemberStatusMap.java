/*
 * Adapts MemberStatus.fromNumber to protobuf's EnumLiteMap lookup, so an unknown number yields
 * null.
 */
package com.dalvelio.ptt.pttservice.jni;

final class MemberStatusMap implements com.google.protobuf.Internal.EnumLiteMap
{
    @Override
    public MemberStatus findValueByNumber(final int number) {
        return MemberStatus.fromNumber(number);
    }
}
