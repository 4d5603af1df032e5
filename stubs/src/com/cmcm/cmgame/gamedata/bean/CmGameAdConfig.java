// Stand-in for the game-center SDK's ad config (a Gson bean): the ad code ids, the switches, the template
// feed's width and the ads to preload.
package com.cmcm.cmgame.gamedata.bean;

import com.google.gson.JsonObject;

import java.util.List;

public class CmGameAdConfig {
    private String gameListFeedId = "";
    private String gameListExpressFeedId = "";
    private String gameEndFeedId = "";
    private String gameEndExpressFeedId = "";
    private String rewardVideoId = "";
    private String rewardVideoFallbackId = "";
    private JsonObject switches;
    private ExpressAdSettings expressAdSettings;
    private PreloadConfig preloadConfig;
    private transient boolean fromRemote;

    public String getGameListFeedId() {
        return gameListFeedId;
    }

    public String getGameListExpressFeedId() {
        return gameListExpressFeedId;
    }

    public String getGameEndFeedId() {
        return gameEndFeedId;
    }

    public String getGameEndExpressFeedId() {
        return gameEndExpressFeedId;
    }

    public String getRewardVideoId() {
        return rewardVideoId;
    }

    public String getRewardVideoFallbackId() {
        return rewardVideoFallbackId;
    }

    public JsonObject getSwitches() {
        return switches;
    }

    public ExpressAdSettings getExpressAdSettings() {
        return expressAdSettings;
    }

    public PreloadConfig getPreloadConfig() {
        return preloadConfig;
    }

    public void setFromRemote(boolean fromRemote) {
        this.fromRemote = fromRemote;
    }

    public static class ExpressAdSettings {
        private float width;

        public float getWidth() {
            return width;
        }
    }

    public static class PreloadConfig {
        private List<String> adList;

        public List<String> getAdList() {
            return adList;
        }
    }
}
