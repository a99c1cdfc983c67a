package com.dalvelio.ptt.util;

/**
 * Byte packing helpers
 */
public class ByteUtil {

    /**
     * Writes value as 4 bytes, big-endian, at buf[offset..offset+3].
     */
    public static void writeInt(int value, byte[] buf, int offset) {
        buf[offset] = (byte) (value >>> 24);
        buf[offset + 1] = (byte) (value >>> 16);
        buf[offset + 2] = (byte) (value >>> 8);
        buf[offset + 3] = (byte) value;
    }

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }
}
