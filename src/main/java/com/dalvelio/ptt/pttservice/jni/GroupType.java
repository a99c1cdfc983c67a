package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.Internal;

/**
 * The kind of a group in a GroupInfoMsg; stored as its number in GroupEntity.groupType.
 */
public enum GroupType
        implements Internal.EnumLite
{
    BJNXXDM_GROUP_PREARRANGED(0),
    BJNXXDM_GROUP_ADHOC(1);
    
    private final int number;
    
    private GroupType(final int number) {
        this.number = number;
    }
    
    @Override
    public final int getNumber() {
        return this.number;
    }
    
    /**
     * A number no constant has gives null.
     */
    public static GroupType valueOf(final int number) {
        for (final GroupType value : values()) {
            if (value.number == number) {
                return value;
            }
        }
        return null;
    }
}
