package com.dalvelio.ptt.pttservice.jni;

/**
 * The id the engine gave a directory refresh request, posted as an event when the request goes
 * out. As a controller entry it is kept under its request id.
 */
public class RefreshResponse
{
    private int requestId;
    
    public void setRequestId(final int requestId) {
        this.requestId = requestId;
    }
    
    public int getRequestId() {
        return this.requestId;
    }
    
    public Integer getKey() {
        return this.requestId;
    }
    
    public Object getValue() {
        return this;
    }
}
