package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.Internal;

/**
 * The engine service a controller configures at start (ServiceConfigRequest). APP_SERVICE_MAX is
 * the value of a controller that has not set its own.
 */
public enum AppServiceId
        implements Internal.EnumLite
{
    APP_SERVICE_BJNXXDM(0),
    APP_SERVICE_BJNXPTT(1),
    APP_SERVICE_BJNXCHAT(2),
    APP_SERVICE_MAX(3);
    
    private final int number;
    
    private AppServiceId(final int number) {
        this.number = number;
    }
    
    @Override
    public final int getNumber() {
        return this.number;
    }
    
    /**
     * A number no constant has gives null.
     */
    public static AppServiceId valueOf(final int number) {
        for (final AppServiceId value : values()) {
            if (value.number == number) {
                return value;
            }
        }
        return null;
    }
}
