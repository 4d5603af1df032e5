/*
 * Tests the game-list, classify-tab and ad-config fetches. GameDataTask and GameClassifyDataTask
 * store their results in GameInfoStore, write a cache file under the cache directory and send a
 * local broadcast, which the test counts by action. The tasks are then run again, first against
 * unchanged data and then against routes answering success false. Those failures must be logged
 * with their ret value, and neither the rerun nor the failures may add a broadcast.
 */
package com.cydetia.app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cmgame.account.GameClassifyDataTask;
import cmgame.account.GameDataTask;

import game.ad.config.AdConfig;
import game.sdk.core.GameInfoStore;
import game.sdk.core.util.AppContext;
import game.sdk.core.util.ConfigHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GameDataTest extends GameTestBase {
    @Test
    public void gameListTabsAndAdConfigAreStoredCachedAndBroadcastWhenChanged() throws Exception {
        // Clearing the stored info makes the first runs count as changes, so each sends its
        // broadcast.
        GameInfoStore.setGameInfo(null);
        GameInfoStore.setClassifyTabsInfo(null);
        List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("action_game_info_update");
        filter.addAction("action_game_classify_tabs_info_update");
        LocalBroadcastManager.getInstance(AppContext.getContext()).registerReceiver(receiver, filter);

        new GameDataTask().run();
        new GameClassifyDataTask().run();
        fetchAdConfig();
        // One broadcast per action: both the game-info and the classify-tabs updates must arrive.
        waitFor(() -> heard.size() == 2);
        // The icon URL is resolved against the server's base, so it points back at the same
        // server.
        assertEquals(server.base() + "/files/game_icon.png", GameInfoStore.getGameInfo().getGameList().get(0).getIconUrl());
        assertEquals("益智", GameInfoStore.getClassifyTabsInfo().getTabs().get(1).getName());
        assertEquals("901121002", AdConfig.getGameListExpressCodeId());
        assertTrue(ConfigHelper.getValue("", "replace_rewardvideo", false, boolean.class));
        for (String name : new String[]{"cmgamenetinfo.json", "cmgamenet_classify_info_1.json", "cmgamenet_ad_config.json"}) {
            assertTrue(name, new File(AppContext.getContext().getCacheDir(), name).length() > 0);
        }

        // A rerun that receives the same data must not broadcast again; the final count of 2
        // checks this.
        new GameDataTask().run();
        // A failure body with error.ret 3 must be logged with that ret.
        server.route("/xyx_sdk/gamedata/classify_tabs", ex -> {
            byte[] failed = "{\"success\":false,\"error\":{\"ret\":3}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, failed.length);
            ex.getResponseBody().write(failed);
            ex.close();
        });
        new GameClassifyDataTask().run();
        assertTrue(logged("gamesdk_GameData", "classify_tabs error and ret:3"));
        // A failure body with no error object logs its ret as null for both paths.
        for (String path : new String[]{"game_info", "classify_tabs"}) {
            server.route("/xyx_sdk/gamedata/" + path, ex -> {
                byte[] failed = "{\"success\":false}".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, failed.length);
                ex.getResponseBody().write(failed);
                ex.close();
            });
        }
        new GameDataTask().run();
        new GameClassifyDataTask().run();
        assertTrue(logged("gamesdk_GameData", "game_info error and ret:null"));
        assertTrue(logged("gamesdk_GameData", "classify_tabs error and ret:null"));
        // Idling delivers any broadcast still queued, so the count below really shows that none
        // was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
    }
}
