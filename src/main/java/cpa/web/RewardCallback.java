/*
 * Fallback callback that RewardTask uses when no callback is given. It logs the reward request's
 * result, or either kind of failure, at error level under the "CpaWebModel" tag and does nothing
 * else.
 */
package cpa.web;

import app.ad.task2.Callback;
import app.ad.task2.util.Logger;

public class RewardCallback implements Callback {
    public final RewardTask task;

    public RewardCallback(RewardTask rewardTask) {
        this.task = rewardTask;
    }

    public void onSuccess(String result) {
        Logger.e("CpaWebModel", "tbsReward onSuccess:" + result);
    }

    public void onFailure(String message) {
        Logger.e("CpaWebModel", "tbsReward onFailure:" + message);
    }

    public void onFailure() {
        Logger.e("CpaWebModel", "tbsReward onFailure");
    }
}
