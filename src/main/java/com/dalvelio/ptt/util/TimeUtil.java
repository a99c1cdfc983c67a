package com.dalvelio.ptt.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock and time text helpers
 */
public class TimeUtil {

    /**
     * Messages further apart than this (seconds) get a time header between them.
     */
    private static final int SHOW_TIME_GAP = 5 * 60;

    public static long now() {
        return System.currentTimeMillis();
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Both times in seconds.
     */
    public static boolean needShowTime(int previous, int current) {
        return current - previous > SHOW_TIME_GAP;
    }
}
