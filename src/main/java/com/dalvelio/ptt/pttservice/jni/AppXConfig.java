package com.dalvelio.ptt.pttservice.jni;

/**
 * The engine's start settings, sent with the init request: field 1 the base path of its files,
 * field 2 the log level, field 3 the mode.
 */
public final class AppXConfig
{
    String basePath = "";
    int logLevel;
    int mode;
    
    AppXConfig() {
    }
    
    public static AppXConfigBuilder create() {
        return new AppXConfigBuilder();
    }
    
    public byte[] getBytes() {
        return WireCodec.encode(output -> {
            output.writeString(1, this.basePath);
            output.writeInt32(2, this.logLevel);
            output.writeInt32(3, this.mode);
        });
    }
}
