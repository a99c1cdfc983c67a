/*
 * Protocol Buffers message with two length-delimited byte-string fields, numbered 1 and 2, each
 * marked present by a bit in bitField0. The CodedInputStream constructor reads tags until the end
 * marker, fills the two fields and keeps every other field in unknownFields;
 * BytesPairMessageBuilder builds instances the other way. isInitialized and getSerializedSize
 * cache their answers, and writeTo emits only fields whose presence bit is set, followed by the
 * unknown fields. A shared default instance with both fields empty backs getDefaultInstance.
 */
package com.dalvelio.ptt.pttservice.jni;

import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class BytesPairMessage extends com.google.protobuf.GeneratedMessage implements BytesPairMessageOrBuilder
{
    /**
     * Presence bits: 0x1 for firstBytes, 0x2 for secondBytes; the has-methods, isInitialized,
     * writeTo and getSerializedSize test these bits, not the field values.
     */
    int bitField0;
    com.google.protobuf.ByteString firstBytes;
    com.google.protobuf.ByteString secondBytes;
    private final UnknownFieldSet unknownFields;
    /**
     * Cached wire size; -1 means not yet computed. Caching relies on no method of this class
     * changing the fields after construction.
     */
    private int memoizedSize;
    /**
     * Tri-state cache for isInitialized: -1 unknown, 0 false, 1 true.
     */
    private byte memoizedIsInitialized;
    public static Parser parser;
    private static final BytesPairMessage defaultInstance;
    
    BytesPairMessage(final com.google.protobuf.GeneratedMessage.Builder builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        // Sets no field values itself; it resets both caches and takes the builder's unknown
        // fields.
        this.unknownFields = builder.getUnknownFields();
    }
    
    BytesPairMessage(final com.google.protobuf.CodedInputStream input, final com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        // Starting from empty values makes an absent field read back as ByteString.EMPTY rather
        // than null.
        this.initFields();
        UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                // readTag returns 0 at the end of input, which the case 0 branch turns into loop
                // exit.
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
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited value;
                    // tag 18 is field 2 the same way (2 << 3 | 2). A repeated field overwrites the
                    // earlier value.
                    case 10: {
                        this.bitField0 |= 0x1;
                        this.firstBytes = input.readBytes();
                        continue;
                    }
                    case 18: {
                        this.bitField0 |= 0x2;
                        this.secondBytes = input.readBytes();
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
            // Plain I/O errors are rewrapped, so every failure leaves as
            // InvalidProtocolBufferException.
            throw new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        }
        finally {
            // Runs on success and failure alike, so the final unknownFields is assigned on every
            // path, including for the partial message attached to the exception.
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
        }
    }
    
    private BytesPairMessage(final boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        // Called only from the static block to make the default instance; it leaves the fields
        // unset, so initFields is called on the result there.
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }
    
    @Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflective field access is bound to the nameValuePairFields descriptor entry together
        // with this class and its builder.
        return PttProtoDescriptors.nameValuePairFields.ensureFieldAccessorsInitialized(BytesPairMessage.class, BytesPairMessageBuilder.class);
    }
    
    @Override
    public Parser getParserForType() {
        return BytesPairMessage.parser;
    }
    
    public boolean hasFirstBytes() {
        return (this.bitField0 & 0x1) == 0x1;
    }
    
    public com.google.protobuf.ByteString getFirstBytes() {
        // Returns ByteString.EMPTY for an absent field in parsed and default instances; only
        // hasFirstBytes tells absent apart from empty.
        return this.firstBytes;
    }
    
    public boolean hasSecondBytes() {
        return (this.bitField0 & 0x2) == 0x2;
    }
    
    public com.google.protobuf.ByteString getSecondBytes() {
        return this.secondBytes;
    }
    
    private void initFields() {
        this.firstBytes = com.google.protobuf.ByteString.EMPTY;
        this.secondBytes = com.google.protobuf.ByteString.EMPTY;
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
        // Both fields count as required: with only field 1 present (bitField0 == 0x1) the second
        // check fails, 0 is cached and every later call returns false at once.
        if (!this.hasFirstBytes()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!this.hasSecondBytes()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }
    
    @Override
    public void writeTo(final com.google.protobuf.CodedOutputStream output) throws IOException {
        // Called first so the size is cached before writing; its return value is not needed here.
        this.getSerializedSize();
        if ((this.bitField0 & 0x1) == 0x1) {
            output.writeBytes(1, this.firstBytes);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            output.writeBytes(2, this.secondBytes);
        }
        this.getUnknownFields().writeTo(output);
    }
    
    @Override
    public int getSerializedSize() {
        // Each present field costs one tag byte, a varint length and the data: a 3-byte firstBytes
        // alone gives 1 + 1 + 3 = 5, and the unknown fields add their own size.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0 & 0x1) == 0x1) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(1, this.firstBytes);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, this.secondBytes);
        }
        size += this.getUnknownFields().getSerializedSize();
        return this.memoizedSize = size;
    }
    
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }
    
    public static BytesPairMessage getDefaultInstance() {
        return BytesPairMessage.defaultInstance;
    }
    
    public BytesPairMessage defaultInstanceRef() {
        return BytesPairMessage.defaultInstance;
    }
    
    @Override
    public com.google.protobuf.Message getDefaultInstanceForType() {
        return defaultInstanceRef();
    }
    
    public BytesPairMessageBuilder newBuilderInstance() {
        return newBuilder();
    }
    
    public static BytesPairMessageBuilder newBuilder() {
        return BytesPairMessageBuilder.create();
    }
    
    public static BytesPairMessageBuilder newBuilderFrom(final BytesPairMessage prototype) {
        // Starts from an empty builder and merges prototype's fields into it.
        return newBuilder().mergeFrom(prototype);
    }
    
    public BytesPairMessageBuilder toBuilder() {
        return newBuilderFrom(this);
    }
    
    @Override
    public com.google.protobuf.Message.Builder newBuilderForType() {
        return newBuilderInstance();
    }
    
    protected BytesPairMessageBuilder newBuilderForParent(final com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        final BytesPairMessageBuilder builder = new BytesPairMessageBuilder(parent);
        return builder;
    }
    
    @Override
    protected com.google.protobuf.Message.Builder newBuilderForType(final com.google.protobuf.GeneratedMessage.BuilderParent parent) {
        return newBuilderForParent(parent);
    }
    
    static {
        // The default instance has no presence bits set, so isInitialized() reports it as not initialized.
        BytesPairMessage.parser = new BytesPairMessageParser();
        (defaultInstance = new BytesPairMessage(true)).initFields();
    }
}
