/*
 * Helpers shared by the game SDK tests: fetching the ad config into GameInfoStore, patching one of
 * its fields, and searching captured log messages.
 */
package com.cydetia.app.game;

import cmgame.account.GameAdConfigTask;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cydetia.app.AppTestBase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import game.sdk.core.GameInfoStore;
import game.sdk.core.util.AppContext;

import org.robolectric.shadows.ShadowLog;

/** The game SDK's tests: the ad config fetched from the stand-in server, changed where a test needs it. */
public abstract class GameTestBase extends AppTestBase {
    static void fetchAdConfig() {
        new GameAdConfigTask(AppContext.getBaseUrl() + "/xyx_sdk/ad/config").run();
    }

    static void changeAdConfig(String field, String value) {
        // The config is round-tripped through Gson JSON, so any CmGameAdConfig field can be set by
        // its serialized name without a setter while the other fields are kept. Calling this with
        // no config stored gives a JsonNull, and getAsJsonObject then throws, so fetchAdConfig
        // must run first.
        JsonObject config = new Gson().toJsonTree(GameInfoStore.getAdConfig()).getAsJsonObject();
        config.addProperty(field, value);
        GameInfoStore.setAdConfig(new Gson().fromJson(config, CmGameAdConfig.class));
    }

    static boolean logged(String tag, String part) {
        // Matches on a substring of any message logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(part));
    }
}
