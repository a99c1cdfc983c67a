package com.brinofen.phone.core.voice.util;

import android.util.Log;

/**
 * Stand-in for the VoIP SDK's Log4Util, which is not in the tree: the SDK's logging switch over
 * android.util.Log. Nothing is logged until init(true).
 */
public class Log4Util {
    private static final String TAG = "SDK_DEVICE";
    private static boolean enabled;

    public static void init(boolean enable) {
        enabled = enable;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (enabled) Log.v(tag, msg);
    }
}
