package com.dalvelio.ptt.pttservice.jni;

final class CallTypeMap implements com.a.a.fa
{
    @Override
    public CallType a(final int number) {
        // Delegates to fromNumber, so unknown numbers give null.
        return CallType.fromNumber(number);
    }
}
