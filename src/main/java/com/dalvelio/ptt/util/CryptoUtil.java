package com.dalvelio.ptt.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest, id and sample helpers
 */
public class CryptoUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * MD5 of the UTF-8 bytes as upper-case hex; callers lower-case it before sending.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0F];
                out[i * 2 + 1] = HEX[digest[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "sip:13800000000@poc.example" gives "13800000000"; a bare phone comes back unchanged.
     */
    public static String formatId(String id) {
        if (id == null) {
            return null;
        }
        String phone = id.startsWith("sip:") ? id.substring(4) : id;
        int at = phone.indexOf('@');
        return at < 0 ? phone : phone.substring(0, at);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * 16-bit little-endian PCM bytes to samples; an odd last byte is dropped.
     */
    public static short[] toShorts(byte[] data) {
        short[] samples = new short[data.length / 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) ((data[i * 2] & 0xFF) | (data[i * 2 + 1] << 8));
        }
        return samples;
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isGifImage(String url) {
        return url != null && url.toLowerCase().endsWith(".gif");
    }

    /**
     * Path for a file of the given name in the app's "ptcl" folder, the one the cache clearing
     * empties; the folder is created when missing.
     */
    public static String getFilePath(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "ptcl");
        dir.mkdirs();
        return new File(dir, name).getPath();
    }
}
