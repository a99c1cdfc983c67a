/*
 * Wraps android.util.Log so that each level method formats printf-style arguments and logs the
 * text under a tag, which getLogger sets to the class's simple name.
 */
package com.dalvelio.ptt.util;

import android.util.Log;

/**
 * 日志工具, printf 风格的格式化输出到 logcat, tag 为类名
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    /**
     * With no arguments the pattern is logged as it stands, so a lone % is never parsed, and a
     * null pattern logs as "null". A pattern that String.format rejects is logged raw instead of
     * throwing out of a log call.
     */
    private static String format(String fmt, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(fmt);
        }
        try {
            return String.format(fmt, args);
        } catch (RuntimeException e) {
            return fmt;
        }
    }

    public void verbose(String fmt, Object... args) {
        Log.v(tag, format(fmt, args));
    }

    public void debug(String fmt, Object... args) {
        Log.d(tag, format(fmt, args));
    }

    public void info(String fmt, Object... args) {
        Log.i(tag, format(fmt, args));
    }

    public void warn(String fmt, Object... args) {
        Log.w(tag, format(fmt, args));
    }

    public void error(String fmt, Object... args) {
        Log.e(tag, format(fmt, args));
    }
}
