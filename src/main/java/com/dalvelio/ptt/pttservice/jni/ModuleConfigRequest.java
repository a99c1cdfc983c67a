package com.dalvelio.ptt.pttservice.jni;

/**
 * The module a controller configures at start: field 1 its ModuleId.
 */
public final class ModuleConfigRequest
{
    ModuleId module;
    
    ModuleConfigRequest() {
    }
    
    public static ModuleConfigBuilder newBuilder() {
        return new ModuleConfigBuilder();
    }
    
    public byte[] toBytes() {
        return WireCodec.encode(output -> output.writeEnum(1, this.module.getNumber()));
    }
}
