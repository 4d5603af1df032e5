/*
 * Stores and reads values in one private preferences file; booleans keep their type, and every
 * other value is stored as its toString text.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appcpx_sdk", Context.MODE_PRIVATE);
    }

    /**
     * The default decides the type read: a Boolean default reads a boolean, anything else reads a
     * string, so an Integer default 5 returns the stored text or "5".
     */
    public static Object get(Context context, String key, Object def) {
        SharedPreferences sp = prefs(context);
        if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        }
        return sp.getString(key, def == null ? null : def.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value is stored as a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once, so a following get sees the new value, and
        // writes to disk in the background.
        editor.apply();
    }
}
