package com.dalvelio.ptt.pttservice.jni;

import com.a.a.fp;
import com.a.a.fy;
import com.a.a.hf;
import com.a.a.hh;

import java.io.IOException;

public final class BytesPairMessage extends com.a.a.ef implements BytesPairMessageOrBuilder
{
    /**
     * Bit 0x1 marks firstBytes as present and 0x2 marks secondBytes. The has methods read these
     * bits, not the field values.
     */
    int bitField0;
    com.a.a.i firstBytes;
    com.a.a.i secondBytes;
    private final hf unknownFields;
    private int memoizedSize;
    private byte memoizedIsInitialized;
    public static fy parser;
    private static final BytesPairMessage defaultInstance;
    
    private BytesPairMessage(final com.a.a.eh builder) {
        super(builder);
        // A value of -1 in both memo fields means not yet computed.
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = builder.h();
    }
    
    private BytesPairMessage(final com.a.a.m input, final com.a.a.eb extensionRegistry) throws com.a.a.fb {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.initFields();
        hh unknownFieldsBuilder = hf.c();
        boolean done = false;
        try {
            while (!done) {
                final int tag = input.a();
                // Tag 10 carries field 1 and tag 18 carries field 2 (field × 8 + 2 for bytes, so
                // 1×8+2 = 10 and 2×8+2 = 18). Tag 0 ends the input.
                switch (tag) {
                    default: {
                        // Any other tag goes to a(...). A false result stops the loop and a true
                        // one keeps reading.
                        if (!this.a(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                            continue;
                        }
                        continue;
                    }
                    case 0: {
                        done = true;
                        continue;
                    }
                    case 10: {
                        // If a field appears twice, the later value overwrites the earlier one.
                        this.bitField0 |= 0x1;
                        this.firstBytes = input.m();
                        continue;
                    }
                    case 18: {
                        this.bitField0 |= 0x2;
                        this.secondBytes = input.m();
                        continue;
                    }
                }
            }
        }
        catch (com.a.a.fb e) {
            throw e.a(this);
        }
        catch (IOException e2) {
            // I/O errors are rewrapped so the constructor throws only the one parse exception
            // type.
            throw new com.a.a.fb(e2.getMessage()).a(this);
        }
        finally {
            // This runs on both success and failure, so the final unknownFields is assigned on
            // every path.
            this.unknownFields = unknownFieldsBuilder.b();
            this.Q();
        }
    }
    
    /**
     * Leaves the fields unset. Only the static block uses it, and calls initFields afterwards.
     */
    private BytesPairMessage(final boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = hf.f();
    }
    
    @Override
    protected com.a.a.ep b_() {
        return PttProtoDescriptors.nameValuePairFields.a(BytesPairMessage.class, BytesPairMessageBuilder.class);
    }
    
    @Override
    public fy j() {
        return BytesPairMessage.parser;
    }
    
    public boolean hasFirstBytes() {
        return (this.bitField0 & 0x1) == 0x1;
    }
    
    public com.a.a.i getFirstBytes() {
        return this.firstBytes;
    }
    
    public boolean hasSecondBytes() {
        return (this.bitField0 & 0x2) == 0x2;
    }
    
    public com.a.a.i getSecondBytes() {
        return this.secondBytes;
    }
    
    /**
     * Absent fields read back as these empty values, which is why presence comes from bitField0.
     */
    private void initFields() {
        this.firstBytes = com.a.a.i.a;
        this.secondBytes = com.a.a.i.a;
    }
    
    /**
     * Both fields are required. The check fails unless both bits are set, and the answer is cached
     * as 0 or 1.
     */
    @Override
    public final boolean a() {
        final byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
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
    public void a(final com.a.a.o output) throws IOException {
        // Fills the size cache before any bytes are written.
        this.b();
        // Only fields marked present are written, in field-number order, followed by any unknown
        // fields kept from parsing.
        if ((this.bitField0 & 0x1) == 0x1) {
            output.a(1, this.firstBytes);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            output.a(2, this.secondBytes);
        }
        this.h().a(output);
    }
    
    @Override
    public int b() {
        // The cached size stays valid because nothing here changes the fields after construction.
        final int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if ((this.bitField0 & 0x1) == 0x1) {
            size2 += com.a.a.o.c(1, this.firstBytes);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            size2 += com.a.a.o.c(2, this.secondBytes);
        }
        size2 += this.h().b();
        return this.memoizedSize = size2;
    }
    
    @Override
    public final hf h() {
        return this.unknownFields;
    }
    
    public static BytesPairMessage getDefaultInstance() {
        return BytesPairMessage.defaultInstance;
    }
    
    public BytesPairMessage defaultInstanceRef() {
        return BytesPairMessage.defaultInstance;
    }
    
    @Override
    public com.a.a.fo B() {
        return defaultInstanceRef();
    }
    
    @Override
    public com.a.a.fm C() {
        return defaultInstanceRef();
    }
    
    public BytesPairMessageBuilder newBuilderInstance() {
        return newBuilder();
    }
    
    public static BytesPairMessageBuilder newBuilder() {
        return BytesPairMessageBuilder.create();
    }
    
    public static BytesPairMessageBuilder newBuilderFrom(final BytesPairMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    
    public BytesPairMessageBuilder toBuilder() {
        return newBuilderFrom(this);
    }
    
    @Override
    public fp A() {
        return newBuilderInstance();
    }
    
    @Override
    public com.a.a.fn y() {
        return newBuilderInstance();
    }
    
    @Override
    public fp z() {
        return toBuilder();
    }
    
    protected BytesPairMessageBuilder newBuilderForParent(final com.a.a.ej parent) {
        final BytesPairMessageBuilder builder = new BytesPairMessageBuilder(parent);
        return builder;
    }
    
    @Override
    protected com.a.a.fn b(final com.a.a.ej parent) {
        return newBuilderForParent(parent);
    }
    
    static {
        // The default instance has no presence bits set, so a() reports it as not initialized.
        BytesPairMessage.parser = new BytesPairMessageParser();
        (defaultInstance = new BytesPairMessage(true)).initFields();
    }
}
