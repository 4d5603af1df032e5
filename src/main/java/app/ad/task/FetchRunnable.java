/*
 * Shows an AwardDialog on the activity reached through the owning callback's countdown timer,
 * using the award info held in JsWebActivity's static params.
 */
package app.ad.task;

import app.ad.task.ads.award.AwardDialog;

import com.drabevia.sdk.mdsdk.JsWebActivity;

public class FetchRunnable implements Runnable {
    public final JsWebCallback owner;

    public FetchRunnable(JsWebCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        new AwardDialog(this.owner.activityCallback.activity, null).showAward(JsWebActivity.params.getAwardInfo());
    }
}
