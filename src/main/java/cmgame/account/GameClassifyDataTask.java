/*
 * Background task that fetches the game classify tabs with app_id, ver 0 and uid, and replaces the
 * local copy only when it differs. Both the stored and the fetched CmGameClassifyTabsInfo are
 * serialized with Gson and the strings are compared. On a difference the new data goes to
 * GameInfoStore and a cache file, then a local broadcast tells receivers to reload. A null or
 * failed response, or any exception, is logged and leaves the local data as it was.
 */
package cmgame.account;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.google.gson.Gson;

import game.sdk.core.GameInfoStore;
import game.sdk.core.data.response.GameClassifyResponse;
import game.sdk.core.util.AppContext;
import game.sdk.core.util.FileUtils;
import game.sdk.core.util.HttpClient;
import game.sdk.core.util.PathUtils;
import game.sdk.core.util.TaskRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class GameClassifyDataTask implements TaskRunner.Task {
    @Override
    public void run() {
        try {
            Map<String, Object> map = new HashMap<>(3);
            map.put("app_id", AppContext.getAppId());
            map.put("ver", 0);
            map.put("uid", Long.toString(AppContext.getCmUid()));
            GameClassifyResponse gameClassifyResponse = HttpClient.requestJson(GameDataUrls.getClassifyUrl(), map, GameClassifyResponse.class);
            // A null result is treated as a request error and is logged with the URL.
            if (gameClassifyResponse == null) {
                Log.e("gamesdk_GameData", "Request " + GameDataUrls.getClassifyUrl() + " error");
                return;
            }
            if (gameClassifyResponse.isSuccess()) {
                CmGameClassifyTabsInfo classifyTabsInfo = GameInfoStore.getClassifyTabsInfo();
                CmGameClassifyTabsInfo cmGameClassifyTabsInfo = gameClassifyResponse.getData();
                // Gson serializes a missing local copy as "null", so it differs from any fetched
                // object, and the first successful fetch counts as a change.
                if (!TextUtils.equals(new Gson().toJson(classifyTabsInfo), new Gson().toJson(cmGameClassifyTabsInfo))) {
                    Log.i("gamesdk_GameData", "getGameClassifyData success and net data is not equal to local data");
                    // The flag is kept in memory only, not in the cached file.
                    cmGameClassifyTabsInfo.setFromRemote(true);
                    GameInfoStore.setClassifyTabsInfo(cmGameClassifyTabsInfo);
                    File cacheDir = FileUtils.getCacheDir(AppContext.getContext());
                    if (cacheDir != null) {
                        FileUtils.writeText(PathUtils.toDirPath(cacheDir.getPath()) + "cmgamenet_classify_info_1.json", new Gson().toJson(cmGameClassifyTabsInfo));
                    }
                    // Sent only after the store and the cache file are updated, so receivers read
                    // the new tabs.
                    LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("action_game_classify_tabs_info_update"));
                    return;
                }
                Log.i("gamesdk_GameData", "getGameClassifyData success and net data is equal to local data");
                return;
            }
            // ret is logged as null when the response has no error block.
            Log.e("gamesdk_GameData", "Request " + GameDataUrls.getClassifyUrl() + " error and ret:" + (gameClassifyResponse.getError() != null ? gameClassifyResponse.getError().getRet() : null));
        } catch (Exception e) {
            Log.e("gamesdk_GameData", "GetGameClassifyData error", e);
            return;
        }
    }

    @Override
    public String getTaskName() {
        return "getGameClassifyData";
    }
}
