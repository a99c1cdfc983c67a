/*
 * Protocol Buffers message with two int32 fields (1 and 2) and one byte-string field (3), each
 * marked present by its own bit in bitField0. The CodedInputStream constructor reads tags until
 * the end marker and keeps every other field as unknown fields; parseFrom reaches the same data
 * through the static parser. All three fields are required by isInitialized, whose answer is
 * cached like the serialized size, and writeTo emits only present fields in field-number order,
 * then the unknown fields.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class IntPairBytesMessage extends com.google.protobuf.GeneratedMessage implements IntPairBytesMessageOrBuilder
{
    /**
     * Presence bits: 0x1 firstInt, 0x2 secondInt, 0x4 thirdBytes.
     */
    int bitField0;
    int firstInt;
    int secondInt;
    com.google.protobuf.ByteString thirdBytes;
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
    private static final IntPairBytesMessage defaultInstance;
    
    IntPairBytesMessage(final com.google.protobuf.GeneratedMessage.Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        // Sets no field values itself; it resets both caches and takes the builder's unknown
        // fields.
        this.unknownFields = builder.getUnknownFields();
    }
    
    IntPairBytesMessage(final com.google.protobuf.CodedInputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        // Absent fields then read as 0, 0 and ByteString.EMPTY.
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
                    // Tag 8 is field 1 as a varint (1 << 3 | 0) and tag 16 is field 2 as a varint
                    // (2 << 3 | 0); a repeated field overwrites the earlier value.
                    case 8: {
                        this.bitField0 |= 0x1;
                        this.firstInt = input.readInt32();
                        continue;
                    }
                    case 16: {
                        this.bitField0 |= 0x2;
                        this.secondInt = input.readInt32();
                        continue;
                    }
                    // Tag 26 is field 3 with wire type 2 (3 << 3 | 2), a length-delimited byte
                    // string.
                    case 26: {
                        this.bitField0 |= 0x4;
                        this.thirdBytes = input.readBytes();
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
            // Plain I/O errors are rewrapped as InvalidProtocolBufferException.
            throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        }
        finally {
            // Runs on every path, so the final unknownFields is always assigned.
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
        }
    }
    
    private IntPairBytesMessage(final boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        // Used only by the static block, which calls initFields on the result.
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    
    @Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflective field access is bound to the frameDataFields descriptor entry.
        return PttProtoDescriptors.frameDataFields.ensureFieldAccessorsInitialized(IntPairBytesMessage.class, IntPairBytesMessageBuilder.class);
    }
    
    @Override
    public Parser getParserForType() {
        return IntPairBytesMessage.parser;
    }
    
    public boolean hasFirstInt() {
        return (this.bitField0 & 0x1) == 0x1;
    }
    
    public int getFirstInt() {
        return this.firstInt;
    }
    
    public boolean hasSecondInt() {
        return (this.bitField0 & 0x2) == 0x2;
    }
    
    public int getSecondInt() {
        return this.secondInt;
    }
    
    public boolean hasThirdBytes() {
        return (this.bitField0 & 0x4) == 0x4;
    }
    
    public com.google.protobuf.ByteString getThirdBytes() {
        // Returns ByteString.EMPTY when absent in parsed and default instances; only hasThirdBytes
        // tells absent apart from empty.
        return this.thirdBytes;
    }
    
    private void initFields() {
        this.firstInt = 0;
        this.secondInt = 0;
        this.thirdBytes = com.google.protobuf.ByteString.EMPTY;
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
        // All three fields are required: bitField0 == 0x3 (both ints, no bytes) passes the first
        // two checks, fails on hasThirdBytes and caches 0.
        if (!this.hasFirstInt()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!this.hasSecondInt()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!this.hasThirdBytes()) {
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
            output.writeInt32(1, this.firstInt);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            output.writeInt32(2, this.secondInt);
        }
        if ((this.bitField0 & 0x4) == 0x4) {
            output.writeBytes(3, this.thirdBytes);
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
        // Worked size: firstInt 1 costs 1 + 1 = 2, secondInt 300 needs a two-byte varint so 1 + 2
        // = 3, and a 2-byte thirdBytes costs 1 + 1 + 2 = 4, giving 9 before unknown fields.
        if ((this.bitField0 & 0x1) == 0x1) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, this.firstInt);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            size += com.google.protobuf.CodedOutputStream.computeInt32Size(2, this.secondInt);
        }
        if ((this.bitField0 & 0x4) == 0x4) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(3, this.thirdBytes);
        }
        size += this.getUnknownFields().getSerializedSize();
        return this.memoizedSize = size;
    }
    
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    
    public static IntPairBytesMessage parseFrom(final com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
        // Delegates to the shared static parser; the cast is needed because parser is a raw
        // Parser.
        return (IntPairBytesMessage)IntPairBytesMessage.parser.parseFrom(data);
    }
    
    public static IntPairBytesMessage getDefaultInstance() {
        return IntPairBytesMessage.defaultInstance;
    }
    
    public IntPairBytesMessage defaultInstanceRef() {
        return IntPairBytesMessage.defaultInstance;
    }
    
    @Override
    public com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstanceRef();
    }
    
    public IntPairBytesMessageBuilder newBuilderInstance() {
        return newBuilder();
    }
    
    public static IntPairBytesMessageBuilder newBuilder() {
        return IntPairBytesMessageBuilder.create();
    }
    
    public static IntPairBytesMessageBuilder newBuilderFrom(final IntPairBytesMessage prototype) {
        // Starts from an empty builder and merges prototype's fields into it.
        return newBuilder().mergeFrom(prototype);
    }
    
    public IntPairBytesMessageBuilder toBuilder() {
        return newBuilderFrom(this);
    }
    
    @Override
    public com.google.protobuf.Message.Builder newBuilderForType() {
        return newBuilderInstance();
    }
    
    protected IntPairBytesMessageBuilder newBuilderForParent(final com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        final IntPairBytesMessageBuilder builder = new IntPairBytesMessageBuilder(parent);
        return builder;
    }
    
    @Override
    protected com.google.protobuf.Message.Builder newBuilderForType(final com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        return newBuilderForParent(parent);
    }
    
    static {
        // The default instance has no presence bits set, so isInitialized() reports it as not initialized.
        IntPairBytesMessage.parser = new IntPairBytesMessageParser();
        (defaultInstance = new IntPairBytesMessage(true)).initFields();
    }
}
