/*
 * Sets the AppServiceId of one ServiceConfigRequest and returns that same instance from build;
 * setService must come before toBytes, which reads the service's number.
 */
package com.dalvelio.ptt.pttservice.jni;

/**
 * Fills one ServiceConfigRequest; build() hands it over.
 */
public final class ServiceConfigBuilder
{
    private final ServiceConfigRequest message = new ServiceConfigRequest();
    
    ServiceConfigBuilder() {
    }
    
    public ServiceConfigBuilder setService(final AppServiceId value) {
        this.message.service = value;
        return this;
    }
    
    public ServiceConfigRequest build() {
        return this.message;
    }
}
