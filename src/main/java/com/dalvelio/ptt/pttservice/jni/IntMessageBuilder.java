package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.GeneratedMessage;

/**
 * Builder of IntMessage. Setting a field also sets its presence bit, which build() checks.
 */
public final class IntMessageBuilder extends GeneratedMessage.Builder<IntMessageBuilder>
{
    private int bitField0;
    private int value;
    
    private IntMessageBuilder() {
    }
    
    /**
     * For a builder inside another message's builder. GeneratedMessage keeps the parent's type
     * protected, so it cannot be named here, and the parent is not kept: no message of this
     * package holds a IntMessage field.
     */
    IntMessageBuilder(final Object parent) {
    }
    
    static IntMessageBuilder create() {
        return new IntMessageBuilder();
    }
    
    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PttProtoDescriptors.sessionRequestFields.ensureFieldAccessorsInitialized(IntMessage.class, IntMessageBuilder.class);
    }
    
    @Override
    public IntMessage getDefaultInstanceForType() {
        return IntMessage.getDefaultInstance();
    }
    
    public IntMessageBuilder setValue(final int value) {
        this.bitField0 |= 0x1;
        this.value = value;
        onChanged();
        return this;
    }
    
    @Override
    public IntMessage build() {
        final IntMessage result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }
    
    @Override
    public IntMessage buildPartial() {
        final IntMessage result = new IntMessage(this);
        result.bitField0 = this.bitField0;
        result.value = this.value;
        onBuilt();
        return result;
    }
    
    public IntMessageBuilder mergeFrom(final IntMessage other) {
        if (other.hasValue()) {
            setValue(other.getValue());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }
}
