/*
 * Sets the module of one ModuleConfigRequest in place; build returns that same instance every
 * time, so setter calls made after build still change the request.
 */
package com.dalvelio.ptt.pttservice.jni;

/**
 * Fills one ModuleConfigRequest; build() hands it over.
 */
public final class ModuleConfigBuilder
{
    private final ModuleConfigRequest message = new ModuleConfigRequest();
    
    ModuleConfigBuilder() {
    }
    
    public ModuleConfigBuilder setModule(final ModuleId value) {
        this.message.module = value;
        return this;
    }
    
    public ModuleConfigRequest build() {
        return this.message;
    }
}
