/*
 * Sets the user id and password of one RefreshRequest. build returns the instance filled all
 * along, so each builder yields one request, and a field never set stays an empty ByteString.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;

/**
 * Fills one RefreshRequest; build() hands it over.
 */
public final class RefreshRequestBuilder
{
    private final RefreshRequest message = new RefreshRequest();
    
    RefreshRequestBuilder() {
    }
    
    public RefreshRequestBuilder setUserId(final ByteString value) {
        this.message.userId = value;
        return this;
    }
    
    public RefreshRequestBuilder setPassword(final ByteString value) {
        this.message.password = value;
        return this;
    }
    
    public RefreshRequest build() {
        return this.message;
    }
}
