/*
 * Static holder of the last fetched game list, classify tabs and ad config. Each getter returns
 * null until its setter runs, and passing null to a setter clears the value.
 */
package game.sdk.core;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;

/**
 * The game data in memory: the game list, the classify tabs and the ad config, as the data tasks last
 * fetched them.
 */
public final class GameInfoStore {
    /**
     * volatile, so a value set by a background data task is seen at once by readers on other
     * threads.
     */
    private static volatile CmGameSdkInfo gameInfo;
    private static volatile CmGameClassifyTabsInfo classifyTabsInfo;
    private static volatile CmGameAdConfig adConfig;

    public static CmGameSdkInfo getGameInfo() {
        return gameInfo;
    }

    public static void setGameInfo(CmGameSdkInfo info) {
        gameInfo = info;
    }

    public static CmGameClassifyTabsInfo getClassifyTabsInfo() {
        return classifyTabsInfo;
    }

    public static void setClassifyTabsInfo(CmGameClassifyTabsInfo info) {
        classifyTabsInfo = info;
    }

    public static CmGameAdConfig getAdConfig() {
        return adConfig;
    }

    public static void setAdConfig(CmGameAdConfig config) {
        adConfig = config;
    }
}
