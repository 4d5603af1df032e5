/*
 * Appends fixed paths to AppContext.getBaseUrl(), which is read on every call, so a changed base
 * applies to the next URL.
 */
package cmgame.account;

import game.sdk.core.util.AppContext;

/**
 * The game-data URLs on the game server, beside ApiUrls' account URLs.
 */
public final class GameDataUrls {
    public static String getGameDataUrl() {
        return AppContext.getBaseUrl() + "/xyx_sdk/gamedata/game_info";
    }

    public static String getClassifyUrl() {
        return AppContext.getBaseUrl() + "/xyx_sdk/gamedata/classify_tabs";
    }
}
