package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.Internal;

/**
 * The engine module a controller configures at start (ModuleConfigRequest). APP_MODULE_MAX is
 * the value of a controller that has not set its own.
 */
public enum ModuleId
        implements Internal.EnumLite
{
    APP_MODULE_BJNXXDM(0),
    APP_MODULE_BJNXPTT(1),
    APP_MODULE_BJNXCHAT(2),
    APP_MODULE_MAX(3);
    
    private final int number;
    
    private ModuleId(final int number) {
        this.number = number;
    }
    
    @Override
    public final int getNumber() {
        return this.number;
    }
    
    /**
     * A number no constant has gives null.
     */
    public static ModuleId valueOf(final int number) {
        for (final ModuleId value : values()) {
            if (value.number == number) {
                return value;
            }
        }
        return null;
    }
}
