package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;

/**
 * Builder of BytesPairMessage. Setting a field also sets its presence bit, which build() checks.
 */
public final class BytesPairMessageBuilder extends GeneratedMessage.Builder<BytesPairMessageBuilder>
{
    private int bitField0;
    private ByteString firstBytes = ByteString.EMPTY;
    private ByteString secondBytes = ByteString.EMPTY;
    
    private BytesPairMessageBuilder() {
    }
    
    /**
     * For a builder inside another message's builder. GeneratedMessage keeps the parent's type
     * protected, so it cannot be named here, and the parent is not kept: no message of this
     * package holds a BytesPairMessage field.
     */
    BytesPairMessageBuilder(final Object parent) {
    }
    
    static BytesPairMessageBuilder create() {
        return new BytesPairMessageBuilder();
    }
    
    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return PttProtoDescriptors.nameValuePairFields.ensureFieldAccessorsInitialized(BytesPairMessage.class, BytesPairMessageBuilder.class);
    }
    
    @Override
    public BytesPairMessage getDefaultInstanceForType() {
        return BytesPairMessage.getDefaultInstance();
    }
    
    public BytesPairMessageBuilder setFirstBytes(final ByteString value) {
        this.bitField0 |= 0x1;
        this.firstBytes = value;
        onChanged();
        return this;
    }
    
    public BytesPairMessageBuilder setSecondBytes(final ByteString value) {
        this.bitField0 |= 0x2;
        this.secondBytes = value;
        onChanged();
        return this;
    }
    
    @Override
    public BytesPairMessage build() {
        final BytesPairMessage result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }
    
    @Override
    public BytesPairMessage buildPartial() {
        final BytesPairMessage result = new BytesPairMessage(this);
        result.bitField0 = this.bitField0;
        result.firstBytes = this.firstBytes;
        result.secondBytes = this.secondBytes;
        onBuilt();
        return result;
    }
    
    public BytesPairMessageBuilder mergeFrom(final BytesPairMessage other) {
        if (other.hasFirstBytes()) {
            setFirstBytes(other.getFirstBytes());
        }
        if (other.hasSecondBytes()) {
            setSecondBytes(other.getSecondBytes());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }
}
