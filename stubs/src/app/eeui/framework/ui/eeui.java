// Stand-in for eeui's eeui class (app.eeui.framework, not served): its key/value caches, kept in
// SharedPreferences with the expiry (in seconds, 0 = never) that the caller passes.
package app.eeui.framework.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class eeui {
    private static final String STORE = "eeui_caches";

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String type, String value, long expired) {
        long until = expired > 0 ? System.currentTimeMillis() + expired * 1000L : 0L;
        store(context).edit().putString(key, type + ":" + until + ":" + value).apply();
    }

    /** The stored "type:until:value", or null when missing or expired. */
    private static String[] get(Context context, String key) {
        String raw = store(context).getString(key, null);
        if (raw == null) {
            return null;
        }
        String[] parts = raw.split(":", 3);
        long until = Long.parseLong(parts[1]);
        if (until > 0 && until < System.currentTimeMillis()) {
            store(context).edit().remove(key).apply();
            return null;
        }
        return parts;
    }

    public void setCaches(Context context, String key, Object value, long expired) {
        String type = value instanceof Integer ? "i" : value instanceof Long ? "l"
                : value instanceof Boolean ? "b" : value instanceof Double || value instanceof Float ? "d" : "s";
        put(context, key, type, String.valueOf(value), expired);
    }

    public Object getCaches(Context context, String key, Object defaultVal) {
        String[] parts = get(context, key);
        if (parts == null) {
            return defaultVal;
        }
        switch (parts[0]) {
            case "i": return Integer.valueOf(parts[2]);
            case "l": return Long.valueOf(parts[2]);
            case "b": return Boolean.valueOf(parts[2]);
            case "d": return Double.valueOf(parts[2]);
            default: return parts[2];
        }
    }

    public void setCachesString(Context context, String key, String value, long expired) {
        put(context, key, "s", value, expired);
    }

    public String getCachesString(Context context, String key, String defaultVal) {
        String[] parts = get(context, key);
        return parts == null ? defaultVal : parts[2];
    }
}
