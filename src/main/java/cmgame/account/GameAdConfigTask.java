/*
 * Background task that downloads the ad config from the given URL. It parses the response with
 * Gson into CmGameAdConfig, marks it as remote and stores it in GameInfoStore. It then writes the
 * raw response text, not a re-serialized object, to cmgamenet_ad_config.json in the cache
 * directory. Any exception from the network, parsing or writing is logged and ends the task.
 */
package cmgame.account;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.google.gson.Gson;

import game.sdk.core.GameInfoStore;
import game.sdk.core.util.AppContext;
import game.sdk.core.util.FileUtils;
import game.sdk.core.util.HttpClient;
import game.sdk.core.util.PathUtils;
import game.sdk.core.util.TaskRunner;

import java.io.File;

public final class GameAdConfigTask implements TaskRunner.Task {
    public final String url;

    public GameAdConfigTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        try {
            String json = HttpClient.requestString(this.url, null, null);
            Log.i("gamesdk_GameData", "getGameAdConfigData got response:" + json.length());
            if (!TextUtils.isEmpty(json)) {
                CmGameAdConfig cmGameAdConfig = new Gson().fromJson(json, CmGameAdConfig.class);
                cmGameAdConfig.setFromRemote(true);
                GameInfoStore.setAdConfig(cmGameAdConfig);
                File cacheDir = FileUtils.getCacheDir(AppContext.getContext());
                // Without a cache directory the config is still applied in memory; only the file
                // write is skipped.
                if (cacheDir != null) {
                    FileUtils.writeText(PathUtils.toDirPath(cacheDir.getPath()) + "cmgamenet_ad_config.json", json);
                }
            }
        } catch (Exception e) {
            Log.e("gamesdk_GameData", "GetGameAdConfigData error", e);
        }
    }

    @Override
    public String getTaskName() {
        return "getGameAdConfigData";
    }
}
