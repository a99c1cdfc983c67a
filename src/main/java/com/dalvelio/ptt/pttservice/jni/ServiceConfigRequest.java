package com.dalvelio.ptt.pttservice.jni;

/**
 * The service a controller configures at start: field 1 its AppServiceId.
 */
public final class ServiceConfigRequest
{
    AppServiceId service;
    
    ServiceConfigRequest() {
    }
    
    public static ServiceConfigBuilder newBuilder() {
        return new ServiceConfigBuilder();
    }
    
    public byte[] toBytes() {
        return WireCodec.encode(output -> output.writeEnum(1, this.service.getNumber()));
    }
}
