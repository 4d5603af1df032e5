/*
 * Reads game-ad code ids and settings from the ad config held in GameInfoStore. Every getter goes
 * through config(), so each call sees the most recently fetched config.
 */
package game.ad.config;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;

import game.sdk.core.GameInfoStore;

/**
 * The game ads' code ids and settings from the fetched ad config; the ids are "" while there is none.
 */
public final class AdConfig {
    public static CmGameAdConfig config() {
        CmGameAdConfig config = GameInfoStore.getAdConfig();
        // While nothing has been fetched, each call builds a new empty config, so callers never
        // get a null config here.
        return config != null ? config : new CmGameAdConfig();
    }

    /** The game list's native feed. */
    public static String getGameListCodeId() {
        return config().getGameListFeedId();
    }

    /** The game list's template feed. */
    public static String getGameListExpressCodeId() {
        return config().getGameListExpressFeedId();
    }

    /** The game-exit template feed. */
    public static String getEndExpressCodeId() {
        return config().getGameEndExpressFeedId();
    }

    /** The game-exit native feed. */
    public static String getEndFeedCodeId() {
        return config().getGameEndFeedId();
    }

    public static CmGameAdConfig.PreloadConfig getPreloadConfig() {
        return config().getPreloadConfig();
    }

    public static CmGameAdConfig.ExpressAdSettings getExpressAdSettings() {
        return config().getExpressAdSettings();
    }
}
