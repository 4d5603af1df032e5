/*
 * Maps several method names onto the Log priorities: d, debug and log write debug; i and info
 * write info; v and verbose write verbose; w and warn write warning; e writes error.
 */
package app.util;

import android.util.Log;

/**
 * The SDKs' log helper: every name logs through android.util.Log under the given tag.
 */
public class Logger {
    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
