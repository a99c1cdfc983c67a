package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Bugly's CrashReport (com.tencent.bugly:crashreport), whose package carries
 * Android-only native libraries and sends reports to its maker's servers. Reports are only logged
 * here, with the user id set last.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";
    private static String userId;

    public static void initCrashReport(Context context, String appId, boolean debug) {
        Log.i(TAG, "crash reporting (local log) for " + context.getPackageName());
    }

    public static void postCatchedException(Throwable throwable) {
        Log.e(TAG, "caught exception, user " + userId, throwable);
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
