/*
 * Protocol Buffers message with one int32 field, number 1, whose presence is bit 0x1 of bitField0.
 * The CodedInputStream constructor reads tags until the end marker, stores field 1 and keeps every
 * other field as unknown fields, while IntMessageBuilder builds instances directly. isInitialized
 * treats the field as required and caches its answer, getSerializedSize caches the byte count, and
 * writeTo emits the field only when present, followed by the unknown fields.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class IntMessage extends com.google.protobuf.GeneratedMessage implements IntMessageOrBuilder
{
    /**
     * Bit 0x1 marks value as present; hasValue, isInitialized, writeTo and getSerializedSize read
     * this bit instead of the value.
     */
    int bitField0;
    int value;
    private final UnknownFieldSet unknownFields;
    /**
     * -1 means the size has not been computed yet.
     */
    private int memoizedSize;
    /**
     * -1 unknown, 0 not initialized, 1 initialized.
     */
    private byte memoizedIsInitialized;
    public static Parser parser;
    private static final IntMessage defaultInstance;
    
    IntMessage(final com.google.protobuf.GeneratedMessage.Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        // Sets no field value itself; it resets both caches and takes the builder's unknown
        // fields.
        this.unknownFields = builder.getUnknownFields();
    }
    
    IntMessage(final com.google.protobuf.CodedInputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        // Leaves value at 0 when the input lacks field 1.
        this.initFields();
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                final int tag = input.readTag();
                switch (tag) {
                    default: {
                        // Any other tag goes to parseUnknownField(...). A false result stops the loop and a true
                        // one keeps reading.
                        if (!this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                            continue;
                        }
                        continue;
                    }
                    case 0: {
                        done = true;
                        continue;
                    }
                    // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), a varint; a later occurrence
                    // overwrites an earlier one.
                    case 8: {
                        this.bitField0 |= 0x1;
                        this.value = input.readInt32();
                        continue;
                    }
                }
            }
        }
        catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Attaching the partly read message lets the caller see what was parsed before the
            // error.
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e) {
            // Plain I/O errors are rewrapped so callers only need to catch
            // InvalidProtocolBufferException.
            throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        }
        finally {
            // Runs on every path, so the final unknownFields is always assigned, even when parsing
            // fails.
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
        }
    }
    
    private IntMessage(final boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        // Used only by the static block; initFields is called on the result there.
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    
    @Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflective field access is bound to the sessionRequestFields descriptor entry.
        return PttProtoDescriptors.sessionRequestFields.ensureFieldAccessorsInitialized(IntMessage.class, IntMessageBuilder.class);
    }
    
    @Override
    public Parser getParserForType() {
        return IntMessage.parser;
    }
    
    public boolean hasValue() {
        return (this.bitField0 & 0x1) == 0x1;
    }
    
    public int getValue() {
        // Returns 0 for an absent field in parsed and default instances; only hasValue tells
        // absent apart from a real zero.
        return this.value;
    }
    
    private void initFields() {
        this.value = 0;
    }
    
    @Override
    public final boolean isInitialized() {
        final byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // A message parsed from empty input has no bit set, so it caches 0 and reports false from
        // then on.
        if (!this.hasValue()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }
    
    @Override
    public void writeTo(final com.google.protobuf.CodedOutputStream output) throws IOException {
        // Fills the size cache before writing; the value itself is not used here.
        this.getSerializedSize();
        if ((this.bitField0 & 0x1) == 0x1) {
            output.writeInt32(1, this.value);
        }
        this.getUnknownFields().writeTo(output);
    }
    
    @Override
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Negative int32 values are sign-extended to ten varint bytes: value 5 costs 1 + 1 = 2
        // bytes, value -1 costs 1 + 10 = 11.
        if ((this.bitField0 & 0x1) == 0x1) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, this.value);
        }
        size += this.getUnknownFields().getSerializedSize();
        return this.memoizedSize = size;
    }
    
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    
    public static IntMessage getDefaultInstance() {
        return IntMessage.defaultInstance;
    }
    
    public IntMessage defaultInstanceRef() {
        return IntMessage.defaultInstance;
    }
    
    @Override
    public com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstanceRef();
    }
    
    public IntMessageBuilder newBuilderInstance() {
        return newBuilder();
    }
    
    public static IntMessageBuilder newBuilder() {
        return IntMessageBuilder.create();
    }
    
    public static IntMessageBuilder newBuilderFrom(final IntMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    
    public IntMessageBuilder toBuilder() {
        return newBuilderFrom(this);
    }
    
    @Override
    public com.google.protobuf.Message.Builder newBuilderForType() {
        return newBuilderInstance();
    }
    
    protected IntMessageBuilder newBuilderForParent(final com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        final IntMessageBuilder builder = new IntMessageBuilder(parent);
        return builder;
    }
    
    @Override
    protected com.google.protobuf.Message.Builder newBuilderForType(final com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        return newBuilderForParent(parent);
    }
    
    static {
        // The default instance has no presence bit set, so isInitialized() reports it as not initialized.
        IntMessage.parser = new IntMessageParser();
        (defaultInstance = new IntMessage(true)).initFields();
    }
}
