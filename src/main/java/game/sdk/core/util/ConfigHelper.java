/*
 * Date comparison, and lookups of switches in the ad config held by GameInfoStore.
 */
package game.sdk.core.util;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import game.sdk.core.GameInfoStore;

import java.util.Calendar;

/**
 * Date checks and the switches of the fetched ad config.
 */
public final class ConfigHelper {
    /**
     * Compares year and day of year in the device's default time zone. Example: a time of 23:59
     * yesterday gives false, and 00:01 today gives true.
     */
    public static boolean isSameDay(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The switch named key in the ad config, or def while there is no config or it lacks the key. The
     * callers pass "" as the section, the config's top level.
     */
    public static <T> T getValue(String section, String key, T def, Class<T> type) {
        CmGameAdConfig config = GameInfoStore.getAdConfig();
        JsonElement value = config == null || config.getSwitches() == null ? null : config.getSwitches().get(key);
        // A JSON null counts as missing. Example: switches with game_end_feed_ad_switch set to
        // false give false, and without that key def is returned.
        return value == null || value.isJsonNull() ? def : new Gson().fromJson(value, type);
    }
}
