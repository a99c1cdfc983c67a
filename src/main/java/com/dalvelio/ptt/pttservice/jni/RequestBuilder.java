/*
 * Fills the eleven fields of one Request through chained setters, each storing its argument
 * straight into the request that build returns; nothing is checked, and build returns the same
 * object on every call. Setters may run in any order and more than once, with the last value
 * winning, because Request.toByteArray writes fields by number, not by call order.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;

/**
 * Fills one Request; build() hands it over.
 */
public final class RequestBuilder
{
    private final Request message = new Request();
    
    RequestBuilder() {
    }
    
    public RequestBuilder setUserId(final ByteString value) {
        this.message.userId = value;
        return this;
    }
    
    public RequestBuilder setPassword(final ByteString value) {
        this.message.password = value;
        return this;
    }
    
    public RequestBuilder setServerAddress(final ByteString value) {
        this.message.serverAddress = value;
        return this;
    }
    
    /**
     * The port is stored as given, with no check against the 0 to 65535 range.
     */
    public RequestBuilder setServerPort(final int value) {
        this.message.serverPort = value;
        return this;
    }
    
    public RequestBuilder setUrl(final ByteString value) {
        this.message.url = value;
        return this;
    }
    
    /**
     * The number goes to field 6 unchanged; no unit conversion happens here.
     */
    public RequestBuilder setTimeout(final int value) {
        this.message.timeout = value;
        return this;
    }
    
    public RequestBuilder setHttpServerAddress(final ByteString value) {
        this.message.httpServerAddress = value;
        return this;
    }
    
    public RequestBuilder setHttpServerPort(final int value) {
        this.message.httpServerPort = value;
        return this;
    }
    
    public RequestBuilder setRetryCount(final int value) {
        this.message.retryCount = value;
        return this;
    }
    
    public RequestBuilder setRetryInterval(final int value) {
        this.message.retryInterval = value;
        return this;
    }
    
    public RequestBuilder setDomain(final ByteString value) {
        this.message.domain = value;
        return this;
    }
    
    public Request build() {
        return this.message;
    }
}
