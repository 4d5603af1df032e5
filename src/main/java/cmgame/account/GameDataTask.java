/*
 * Background task that fetches the game list data with app_id, ver 0 and uid. The fetched
 * CmGameSdkInfo is compared with the one in GameInfoStore by their Gson strings. Only when they
 * differ is it stored in memory, written to cmgamenetinfo.json in the cache directory and
 * announced by a local broadcast. Null or failed responses and any exception are logged and change
 * nothing.
 */
package cmgame.account;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.google.gson.Gson;

import game.sdk.core.GameInfoStore;
import game.sdk.core.data.response.GameDataResponse;
import game.sdk.core.util.AppContext;
import game.sdk.core.util.FileUtils;
import game.sdk.core.util.HttpClient;
import game.sdk.core.util.PathUtils;
import game.sdk.core.util.TaskRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class GameDataTask implements TaskRunner.Task {
    @Override
    public void run() {
        try {
            Map<String, Object> map = new HashMap<>(3);
            map.put("app_id", AppContext.getAppId());
            map.put("ver", 0);
            map.put("uid", Long.toString(AppContext.getCmUid()));
            GameDataResponse gameDataResponse = HttpClient.requestJson(GameDataUrls.getGameDataUrl(), map, GameDataResponse.class);
            if (gameDataResponse == null) {
                Log.e("gamesdk_GameData", "Request " + GameDataUrls.getGameDataUrl() + " error");
                return;
            }
            if (gameDataResponse.isSuccess()) {
                CmGameSdkInfo gameInfo = GameInfoStore.getGameInfo();
                CmGameSdkInfo cmGameSdkInfo = gameDataResponse.getData();
                // A null local copy serializes as "null", so any fetched object is taken as new
                // data.
                if (!TextUtils.equals(new Gson().toJson(gameInfo), new Gson().toJson(cmGameSdkInfo))) {
                    Log.i("gamesdk_GameData", "getGameData success and net data is not equal to local data");
                    // The flag is kept in memory only: it is not serialized, so the comparison
                    // above and the cached file hold the data alone.
                    cmGameSdkInfo.setFromRemote(true);
                    GameInfoStore.setGameInfo(cmGameSdkInfo);
                    File cacheDir = FileUtils.getCacheDir(AppContext.getContext());
                    if (cacheDir != null) {
                        // The cache holds the re-serialized object rather than the raw response
                        // text.
                        FileUtils.writeText(PathUtils.toDirPath(cacheDir.getPath()) + "cmgamenetinfo.json", new Gson().toJson(cmGameSdkInfo));
                    }
                    // The broadcast comes last, so receivers see the stored data.
                    LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(new Intent("action_game_info_update"));
                    return;
                }
                Log.i("gamesdk_GameData", "getGameData success and net data is equal to local data");
                return;
            }
            // Logs the error ret when present, otherwise null.
            Log.e("gamesdk_GameData", "Request " + GameDataUrls.getGameDataUrl() + " error and ret:" + (gameDataResponse.getError() != null ? gameDataResponse.getError().getRet() : null));
        } catch (Exception e) {
            Log.e("gamesdk_GameData", "GetGameData error", e);
            return;
        }
    }

    @Override
    public String getTaskName() {
        return "getGameData";
    }
}
