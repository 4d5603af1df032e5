/*
 * Static logging helpers; e always writes at error level through android.util.Log, whatever DEBUG
 * holds.
 */
package com.draralio.sdk.common.util;

import android.util.Log;

/**
 * The SDK's log.
 */
public class FSLogcat {
    public static boolean DEBUG = false;

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
