package cmgame.account;

import game.sdk.core.util.AppContext;

/**
 * Despite its name, the game-data URLs on the game server, beside ApiUrls' account URLs.
 */
public final class ConfirmDialog {
    public static String getGameDataUrl() {
        return AppContext.getBaseUrl() + "/xyx_sdk/gamedata/game_info";
    }

    public static String getClassifyUrl() {
        return AppContext.getBaseUrl() + "/xyx_sdk/gamedata/classify_tabs";
    }
}
