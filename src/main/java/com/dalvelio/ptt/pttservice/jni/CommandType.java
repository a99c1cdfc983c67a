package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.Internal;

/**
 * The engine service a request goes to and a callback comes from (field 1 of PttEnvelope).
 * SERVICE_MAX is the type of a controller that has not set its own.
 */
public enum CommandType
        implements Internal.EnumLite
{
    SERVICE_APP(0),
    SERVICE_BJNXXDM(1),
    SERVICE_BJNXPTT(2),
    SERVICE_BJNXCHAT(3),
    SERVICE_MAX(4);
    
    private final int number;
    
    private CommandType(final int number) {
        this.number = number;
    }
    
    @Override
    public final int getNumber() {
        return this.number;
    }
    
    /**
     * A number no constant has gives null.
     */
    public static CommandType valueOf(final int number) {
        for (final CommandType value : values()) {
            if (value.number == number) {
                return value;
            }
        }
        return null;
    }
}
