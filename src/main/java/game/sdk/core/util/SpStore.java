/*
 * Typed reads and writes on the private preferences file cmgame_sdk. The file is looked up through
 * AppContext on every call, so AppContext.init must have run first. Writes use apply: readers see
 * new values at once, while the disk write happens in the background.
 */
package game.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game SDK's preferences.
 */
public final class SpStore {
    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("cmgame_sdk", Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * All keys go through one editor and one apply; passing no keys applies an empty edit.
     */
    public static void remove(String... keys) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
