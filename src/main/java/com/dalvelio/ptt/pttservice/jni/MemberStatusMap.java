package com.dalvelio.ptt.pttservice.jni;

final class MemberStatusMap implements com.a.a.fa
{
    @Override
    public MemberStatus a(final int number) {
        // Delegates to fromNumber, so unknown numbers give null.
        return MemberStatus.fromNumber(number);
    }
}
