/*
 * Listener for loading the reward video ad in H5GameActivity. On success it stores the loaded ad
 * on the activity and attaches the activity's interaction listener. On error it sets the ad state
 * to 21 and reports the code and message. It then loads the fallback reward ad when the
 * replace_rewardvideo setting is true.
 */
package cmgame.h5.callback;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.cmcm.cmgame.activity.H5GameActivity;

import game.sdk.core.report.AdErrorReport;
import game.sdk.core.util.ConfigHelper;

public class RewardVideoAdCallback implements TTAdNative.RewardVideoAdListener {
    public final H5GameActivity activity;

    public RewardVideoAdCallback(H5GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        Log.e("gamesdk_h5gamepage", "loadTTRewardAd onError mRewardVideoADId: " + H5GameActivity.getRewardVideoAdId() + " code: " + code + " message: " + message);
        H5GameActivity.setAdState(activity, (byte) 21);
        AdErrorReport adErrorReport = new AdErrorReport();
        adErrorReport.withPlatform();
        adErrorReport.withAdType();
        adErrorReport.withAdName("游戏激励视频");
        adErrorReport.withCode(code);
        adErrorReport.withMessage(message);
        adErrorReport.report();
        try {
            // The setting defaults to false, so the fallback loads only when it is enabled; an
            // exception from the lookup or the load is logged and swallowed.
            if (ConfigHelper.getValue("", "replace_rewardvideo", false, boolean.class)) {
                H5GameActivity.loadFallbackRewardAd(activity);
            }
        } catch (Exception e) {
            Log.e("gamesdk_h5gamepage", "loadTTRewardAd onError exception: " + e.getMessage());
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        Log.d("gamesdk_h5gamepage", "loadTTRewardAd onRewardVideoAdLoad");
        // Stored first because the listener is attached to the instance read back from the
        // activity.
        H5GameActivity.setRewardVideoAd(activity, ttRewardVideoAd);
        H5GameActivity.getRewardVideoAd(activity).setRewardAdInteractionListener(H5GameActivity.getRewardAdListener(activity));
    }

    @Override
    public void onRewardVideoCached() {
        Log.d("gamesdk_h5gamepage", "loadTTRewardAd onRewardVideoCached");
    }
}
