/*
 * Sets the result of one PttResponse in place; build returns that same instance, and a result
 * never set stays 0.
 */
package com.dalvelio.ptt.pttservice.jni;

/**
 * Fills one PttResponse; build() hands it over.
 */
public final class PttResponseBuilder
{
    private final PttResponse message = new PttResponse();
    
    PttResponseBuilder() {
    }
    
    public PttResponseBuilder setResult(final int value) {
        this.message.result = value;
        return this;
    }
    
    public PttResponse build() {
        return this.message;
    }
}
