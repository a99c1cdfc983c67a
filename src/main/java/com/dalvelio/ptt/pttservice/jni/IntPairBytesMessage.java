package com.dalvelio.ptt.pttservice.jni;

import com.a.a.fp;
import com.a.a.fy;
import com.a.a.hf;
import com.a.a.hh;

import java.io.IOException;

public final class IntPairBytesMessage extends com.a.a.ef implements IntPairBytesMessageOrBuilder
{
    /**
     * Bits 0x1, 0x2 and 0x4 mark firstInt, secondInt and thirdBytes as present. The has methods
     * read these bits.
     */
    int bitField0;
    int firstInt;
    int secondInt;
    com.a.a.i thirdBytes;
    private final hf unknownFields;
    private int memoizedSize;
    private byte memoizedIsInitialized;
    public static fy parser;
    private static final IntPairBytesMessage defaultInstance;
    
    private IntPairBytesMessage(final com.a.a.eh builder) {
        super(builder);
        // A value of -1 in both memo fields means not yet computed.
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = builder.h();
    }
    
    private IntPairBytesMessage(final com.a.a.m input, final com.a.a.eb extensionRegistry) throws com.a.a.fb {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.initFields();
        hh unknownFieldsBuilder = hf.c();
        boolean done = false;
        try {
            while (!done) {
                final int tag = input.a();
                // Tags 8 and 16 carry int fields 1 and 2 (1×8+0, 2×8+0), and tag 26 carries bytes
                // field 3 (3×8+2). Tag 0 ends the input.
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
                        // If a field appears twice, the later value overwrites the earlier one.
                        this.bitField0 |= 0x1;
                        this.firstInt = input.g();
                        continue;
                    }
                    case 16: {
                        this.bitField0 |= 0x2;
                        this.secondInt = input.g();
                        continue;
                    }
                    case 26: {
                        this.bitField0 |= 0x4;
                        this.thirdBytes = input.m();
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
    private IntPairBytesMessage(final boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = hf.f();
    }
    
    @Override
    protected com.a.a.ep b_() {
        return PttProtoDescriptors.frameDataFields.a(IntPairBytesMessage.class, IntPairBytesMessageBuilder.class);
    }
    
    @Override
    public fy j() {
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
    
    public com.a.a.i getThirdBytes() {
        return this.thirdBytes;
    }
    
    /**
     * An absent int reads back as 0, the same as a real 0, so only bitField0 tells the two apart.
     */
    private void initFields() {
        this.firstInt = 0;
        this.secondInt = 0;
        this.thirdBytes = com.a.a.i.a;
    }
    
    /**
     * All three fields are required. The check fails unless all three bits are set, and the answer
     * is cached as 0 or 1.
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
    public void a(final com.a.a.o output) throws IOException {
        // Fills the size cache before any bytes are written.
        this.b();
        // Only fields marked present are written, in field-number order, followed by any unknown
        // fields kept from parsing.
        if ((this.bitField0 & 0x1) == 0x1) {
            output.a(1, this.firstInt);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            output.a(2, this.secondInt);
        }
        if ((this.bitField0 & 0x4) == 0x4) {
            output.a(3, this.thirdBytes);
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
            size2 += com.a.a.o.e(1, this.firstInt);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            size2 += com.a.a.o.e(2, this.secondInt);
        }
        if ((this.bitField0 & 0x4) == 0x4) {
            size2 += com.a.a.o.c(3, this.thirdBytes);
        }
        size2 += this.h().b();
        return this.memoizedSize = size2;
    }
    
    @Override
    public final hf h() {
        return this.unknownFields;
    }
    
    public static IntPairBytesMessage parseFrom(final com.a.a.i data) throws com.a.a.fb {
        // Goes through the shared static parser, so the rules of the parsing constructor apply.
        return (IntPairBytesMessage)IntPairBytesMessage.parser.b(data);
    }
    
    public static IntPairBytesMessage getDefaultInstance() {
        return IntPairBytesMessage.defaultInstance;
    }
    
    public IntPairBytesMessage defaultInstanceRef() {
        return IntPairBytesMessage.defaultInstance;
    }
    
    @Override
    public com.a.a.fo B() {
        return defaultInstanceRef();
    }
    
    @Override
    public com.a.a.fm C() {
        return defaultInstanceRef();
    }
    
    public IntPairBytesMessageBuilder newBuilderInstance() {
        return newBuilder();
    }
    
    public static IntPairBytesMessageBuilder newBuilder() {
        return IntPairBytesMessageBuilder.create();
    }
    
    public static IntPairBytesMessageBuilder newBuilderFrom(final IntPairBytesMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    
    public IntPairBytesMessageBuilder toBuilder() {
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
    
    protected IntPairBytesMessageBuilder newBuilderForParent(final com.a.a.ej parent) {
        final IntPairBytesMessageBuilder builder = new IntPairBytesMessageBuilder(parent);
        return builder;
    }
    
    @Override
    protected com.a.a.fn b(final com.a.a.ej parent) {
        return newBuilderForParent(parent);
    }
    
    static {
        // The default instance has no presence bits set, so a() reports it as not initialized.
        IntPairBytesMessage.parser = new IntPairBytesMessageParser();
        (defaultInstance = new IntPairBytesMessage(true)).initFields();
    }
}
