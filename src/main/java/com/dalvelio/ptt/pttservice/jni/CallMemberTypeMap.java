package com.dalvelio.ptt.pttservice.jni;

final class CallMemberTypeMap implements com.a.a.fa
{
    @Override
    public CallMemberType a(final int number) {
        // Delegates to fromNumber, so unknown numbers give null.
        return CallMemberType.fromNumber(number);
    }
}
