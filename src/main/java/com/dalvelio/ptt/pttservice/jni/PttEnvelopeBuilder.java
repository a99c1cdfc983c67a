/*
 * Sets the service, code and payload of one PttEnvelope in place. build returns that same object,
 * so later calls still alter it, and unset fields stay at 0 and an empty payload. setCommandType
 * must be called before serializing, because toByteArray reads the command type's number.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;

/**
 * Fills one PttEnvelope; build() hands it over.
 */
public final class PttEnvelopeBuilder
{
    private final PttEnvelope message = new PttEnvelope();
    
    PttEnvelopeBuilder() {
    }
    
    public PttEnvelopeBuilder setCommandType(final CommandType value) {
        this.message.commandType = value;
        return this;
    }
    
    public PttEnvelopeBuilder setClientId(final int value) {
        this.message.clientId = value;
        return this;
    }
    
    public PttEnvelopeBuilder setPayload(final ByteString value) {
        this.message.payload = value;
        return this;
    }
    
    public PttEnvelope build() {
        return this.message;
    }
}
