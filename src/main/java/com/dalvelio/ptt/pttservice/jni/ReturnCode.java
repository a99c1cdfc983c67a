package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.Internal;

/**
 * The outcome of an XDM init or directory refresh (InitResponse).
 */
public enum ReturnCode
        implements Internal.EnumLite
{
    BJNXXDM_RETURNCODE_SUCCESS(0),
    BJNXXDM_RETURNCODE_FAILURE(1);
    
    private final int number;
    
    private ReturnCode(final int number) {
        this.number = number;
    }
    
    @Override
    public final int getNumber() {
        return this.number;
    }
    
    /**
     * A number no constant has gives null.
     */
    public static ReturnCode valueOf(final int number) {
        for (final ReturnCode value : values()) {
            if (value.number == number) {
                return value;
            }
        }
        return null;
    }
}
