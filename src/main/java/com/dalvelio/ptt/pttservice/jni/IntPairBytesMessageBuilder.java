/*
 * Assembles an IntPairBytesMessage for the generated-message runtime. Each setter stores its
 * value, records a presence bit and calls onChanged. buildPartial copies the values and bits into
 * a new message, and build also rejects a message whose isInitialized fails. mergeFrom copies only
 * the fields the other message marks present, plus its unknown fields.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessage;

/**
 * Builder of IntPairBytesMessage. Setting a field also sets its presence bit, which build() checks.
 */
public final class IntPairBytesMessageBuilder extends GeneratedMessage.Builder<IntPairBytesMessageBuilder>
{
    /**
     * Presence bits are 0x1 for firstInt, 0x2 for secondInt and 0x4 for thirdBytes; setting the
     * first and third gives 0x5.
     */
    private int bitField0;
    private int firstInt;
    private int secondInt;
    private ByteString thirdBytes = ByteString.EMPTY;
    
    private IntPairBytesMessageBuilder() {
    }
    
    /**
     * For a builder inside another message's builder. GeneratedMessage keeps the parent's type
     * protected, so it cannot be named here, and the parent is not kept: no message of this
     * package holds a IntPairBytesMessage field.
     */
    IntPairBytesMessageBuilder(final Object parent) {
    }
    
    static IntPairBytesMessageBuilder create() {
        return new IntPairBytesMessageBuilder();
    }
    
    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the message and builder classes to the frameDataFields descriptor for reflective
        // field access; ensureFieldAccessorsInitialized prepares the table on first use.
        return PttProtoDescriptors.frameDataFields.ensureFieldAccessorsInitialized(IntPairBytesMessage.class, IntPairBytesMessageBuilder.class);
    }
    
    @Override
    public IntPairBytesMessage getDefaultInstanceForType() {
        return IntPairBytesMessage.getDefaultInstance();
    }
    
    public IntPairBytesMessageBuilder setFirstInt(final int value) {
        this.bitField0 |= 0x1;
        this.firstInt = value;
        onChanged();
        return this;
    }
    
    public IntPairBytesMessageBuilder setSecondInt(final int value) {
        this.bitField0 |= 0x2;
        this.secondInt = value;
        onChanged();
        return this;
    }
    
    public IntPairBytesMessageBuilder setThirdBytes(final ByteString value) {
        this.bitField0 |= 0x4;
        this.thirdBytes = value;
        onChanged();
        return this;
    }
    
    @Override
    public IntPairBytesMessage build() {
        final IntPairBytesMessage result = buildPartial();
        // buildPartial does not run this check, so only build fails on a message its own
        // isInitialized rejects.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }
    
    @Override
    public IntPairBytesMessage buildPartial() {
        final IntPairBytesMessage result = new IntPairBytesMessage(this);
        // The bits travel with the values, so the message's has-methods report exactly the setters
        // called on this builder.
        result.bitField0 = this.bitField0;
        result.firstInt = this.firstInt;
        result.secondInt = this.secondInt;
        result.thirdBytes = this.thirdBytes;
        onBuilt();
        return result;
    }
    
    public IntPairBytesMessageBuilder mergeFrom(final IntPairBytesMessage other) {
        // Only fields present in other overwrite, so a value already set here survives a merge
        // from a message that lacks it; the setters set the presence bits again.
        if (other.hasFirstInt()) {
            setFirstInt(other.getFirstInt());
        }
        if (other.hasSecondInt()) {
            setSecondInt(other.getSecondInt());
        }
        if (other.hasThirdBytes()) {
            setThirdBytes(other.getThirdBytes());
        }
        // Unknown fields of other are merged in as well rather than dropped.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }
}
