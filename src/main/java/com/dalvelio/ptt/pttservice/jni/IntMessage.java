package com.dalvelio.ptt.pttservice.jni;

import com.a.a.fp;
import com.a.a.fy;
import com.a.a.hf;
import com.a.a.hh;

import java.io.IOException;

public final class IntMessage extends com.a.a.ef implements IntMessageOrBuilder
{
    /**
     * Bit 0x1 marks value as present. An absent value still reads back as 0.
     */
    int bitField0;
    int value;
    private final hf unknownFields;
    private int memoizedSize;
    private byte memoizedIsInitialized;
    public static fy parser;
    private static final IntMessage defaultInstance;
    
    private IntMessage(final com.a.a.eh builder) {
        super(builder);
        // A value of -1 in both memo fields means not yet computed.
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = builder.h();
    }
    
    private IntMessage(final com.a.a.m input, final com.a.a.eb extensionRegistry) throws com.a.a.fb {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.initFields();
        hh unknownFieldsBuilder = hf.c();
        boolean done = false;
        try {
            while (!done) {
                final int tag = input.a();
                // Tag 8 carries int field 1 (1×8+0). Tag 0 ends the input.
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
                    case 8: {
                        // If the field appears twice, the later value overwrites the earlier one.
                        this.bitField0 |= 0x1;
                        this.value = input.g();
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
     * Leaves the field unset. Only the static block uses it, and calls initFields afterwards.
     */
    private IntMessage(final boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = hf.f();
    }
    
    @Override
    protected com.a.a.ep b_() {
        return PttProtoDescriptors.sessionRequestFields.a(IntMessage.class, IntMessageBuilder.class);
    }
    
    @Override
    public fy j() {
        return IntMessage.parser;
    }
    
    public boolean hasValue() {
        return (this.bitField0 & 0x1) == 0x1;
    }
    
    public int getValue() {
        return this.value;
    }
    
    private void initFields() {
        this.value = 0;
    }
    
    /**
     * The single field is required. Without bit 0x1 the check fails, and the answer is cached as 0
     * or 1.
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
        if (!this.hasValue()) {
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
        // The value is written only when marked present, followed by any unknown fields kept from
        // parsing.
        if ((this.bitField0 & 0x1) == 0x1) {
            output.a(1, this.value);
        }
        this.h().a(output);
    }
    
    @Override
    public int b() {
        // The cached size stays valid because nothing here changes the field after construction.
        final int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if ((this.bitField0 & 0x1) == 0x1) {
            size2 += com.a.a.o.e(1, this.value);
        }
        size2 += this.h().b();
        return this.memoizedSize = size2;
    }
    
    @Override
    public final hf h() {
        return this.unknownFields;
    }
    
    public static IntMessage getDefaultInstance() {
        return IntMessage.defaultInstance;
    }
    
    public IntMessage defaultInstanceRef() {
        return IntMessage.defaultInstance;
    }
    
    @Override
    public com.a.a.fo B() {
        return defaultInstanceRef();
    }
    
    @Override
    public com.a.a.fm C() {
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
    
    protected IntMessageBuilder newBuilderForParent(final com.a.a.ej parent) {
        final IntMessageBuilder builder = new IntMessageBuilder(parent);
        return builder;
    }
    
    @Override
    protected com.a.a.fn b(final com.a.a.ej parent) {
        return newBuilderForParent(parent);
    }
    
    static {
        // The default instance has no presence bit set, so a() reports it as not initialized.
        IntMessage.parser = new IntMessageParser();
        (defaultInstance = new IntMessage(true)).initFields();
    }
}
