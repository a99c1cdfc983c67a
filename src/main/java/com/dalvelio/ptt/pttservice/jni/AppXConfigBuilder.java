/*
 * Fills one AppXConfig through chained setters that write its package-private fields directly.
 */
package com.dalvelio.ptt.pttservice.jni;

/**
 * Fills one AppXConfig; build() hands it over.
 */
public final class AppXConfigBuilder
{
    private final AppXConfig message = new AppXConfig();
    
    AppXConfigBuilder() {
    }
    
    public AppXConfigBuilder setBasePath(final String value) {
        this.message.basePath = value;
        return this;
    }
    
    public AppXConfigBuilder setLogLevel(final int value) {
        this.message.logLevel = value;
        return this;
    }
    
    public AppXConfigBuilder setMode(final int value) {
        this.message.mode = value;
        return this;
    }
    
    /**
     * Returns the same instance the setters wrote, not a copy, so a setter called after build
     * still changes the returned config.
     */
    public AppXConfig build() {
        return this.message;
    }
}
