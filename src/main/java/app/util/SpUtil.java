/*
 * Reads and writes single values of a named private preferences file, opened through the
 * application context on every call.
 */
package app.util;

import android.content.Context;

/**
 * Values kept in a named SharedPreferences file of the application.
 */
public class SpUtil {
    public static String getString(Context context, String file, String key, String def) {
        // Returns def when the key is missing; a key stored with another type throws
        // ClassCastException.
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putString(Context context, String file, String key, String value) {
        // apply updates memory at once and writes the file in the background, so a read right
        // after it sees the new value.
        context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int def) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, def);
    }

    public static void putInt(Context context, String file, String key, int value) {
        context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
