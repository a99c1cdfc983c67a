/*
 * Two-value Protocol Buffers enum. getNumber gives a constant's wire number, fromNumber maps 0 and
 * 1 back, and MemberStatusMap offers that lookup through protobuf's EnumLiteMap interface.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.Internal;

public enum MemberStatus
        implements Internal.EnumLite
{
    /**
     * Numbers 0 and 1 follow declaration order. getNumber() returns the number and fromNumber maps it
     * back.
     */
    BJNXPTT_MEMBER_OFFLINE(0, 0), 
    BJNXPTT_MEMBER_ONLINE(1, 1);
    
    private static Internal.EnumLiteMap liteMap = new MemberStatusMap();
    private final int index;
    private final int number;
    private static final MemberStatus[] allValues;
    
    private MemberStatus(final int index, final int number) {
        this.index = index;
        this.number = number;
    }
    
    @Override
    public final int getNumber() {
        return this.number;
    }
    
    /**
     * Any other number, such as 2 or -1, falls to default and returns null, so callers must check
     * before using the result.
     */
    public static MemberStatus fromNumber(final int number) {
        switch (number) {
            case 0: {
                return MemberStatus.BJNXPTT_MEMBER_OFFLINE;
            }
            case 1: {
                return MemberStatus.BJNXPTT_MEMBER_ONLINE;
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
