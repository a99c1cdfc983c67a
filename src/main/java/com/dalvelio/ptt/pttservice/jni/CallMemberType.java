/*
 * Two-value Protocol Buffers enum. getNumber gives a constant's wire number and fromNumber maps a
 * wire number back; CallMemberTypeMap offers the same lookup through protobuf's EnumLiteMap
 * interface.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.Internal;

public enum CallMemberType
        implements Internal.EnumLite
{
    /**
     * Index and number are equal here. The number is the wire value returned by getNumber() and accepted
     * by fromNumber.
     */
    BJNXPTT_CALL_MEMBER_OUTCALL(0, 0), 
    BJNXPTT_CALL_MEMBER_INCALL(1, 1);
    
    private static Internal.EnumLiteMap liteMap = new CallMemberTypeMap();
    private final int index;
    private final int number;
    private static final CallMemberType[] allValues;
    
    private CallMemberType(final int index, final int number) {
        this.index = index;
        this.number = number;
    }
    
    @Override
    public final int getNumber() {
        return this.number;
    }
    
    /**
     * Anything other than 0 or 1, such as 2 or -1, falls to default and yields null, so callers
     * must check the result before using it.
     */
    public static CallMemberType fromNumber(final int number) {
        switch (number) {
            case 0: {
                return CallMemberType.BJNXPTT_CALL_MEMBER_OUTCALL;
            }
            case 1: {
                return CallMemberType.BJNXPTT_CALL_MEMBER_INCALL;
            }
            default: {
                return null;
            }
        }
    }
    
    static {
        allValues = values();
    }
}
