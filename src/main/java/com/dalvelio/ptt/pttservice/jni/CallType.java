/*
 * Four-value Protocol Buffers enum. getNumber gives a constant's wire number, fromNumber maps 0 to
 * 3 back, and CallTypeMap wraps that lookup for protobuf's EnumLiteMap interface.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.Internal;

public enum CallType
        implements Internal.EnumLite
{
    /**
     * Numbers 0 to 3 follow declaration order. getNumber() returns the number and fromNumber maps it back.
     */
    BJNXPTT_CALL_CHAT(0, 0), 
    BJNXPTT_CALL_PREARRANGED(1, 1), 
    BJNXPTT_CALL_ADHOC(2, 2), 
    BJNXPTT_CALL_1_1(3, 3);
    
    private static Internal.EnumLiteMap liteMap = new CallTypeMap();
    private final int index;
    private final int number;
    private static final CallType[] allValues;
    
    private CallType(final int index, final int number) {
        this.index = index;
        this.number = number;
    }
    
    @Override
    public final int getNumber() {
        return this.number;
    }
    
    /**
     * Numbers outside 0 to 3, such as 4 or -1, fall to default and return null, which callers must
     * handle.
     */
    public static CallType fromNumber(final int number) {
        switch (number) {
            case 0: {
                return CallType.BJNXPTT_CALL_CHAT;
            }
            case 1: {
                return CallType.BJNXPTT_CALL_PREARRANGED;
            }
            case 2: {
                return CallType.BJNXPTT_CALL_ADHOC;
            }
            case 3: {
                return CallType.BJNXPTT_CALL_1_1;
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
