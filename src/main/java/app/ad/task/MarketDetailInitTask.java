/*
 * Puts MarketDetailActivity into its countdown state. It resets countdown to the ad's timeout,
 * starts the countdown, disables the count button, shows the give-up text and enables the copy
 * button. The activity is reached through the owner adapter's source.
 */
package app.ad.task;

import android.view.View;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

public class MarketDetailInitTask implements Runnable {
    public final ApplyResultAdapter owner;

    public MarketDetailInitTask(ApplyResultAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.source.activity.countdown = owner.source.activity.adData.getTimeout();
        MarketDetailActivity.runStartCountdown(owner.source.activity);
        MarketDetailActivity.getCountButton(owner.source.activity).setEnabled(false);
        MarketDetailActivity.getGiveUpText(owner.source.activity).setVisibility(View.VISIBLE);
        MarketDetailActivity.getCopyButton(owner.source.activity).setEnabled(true);
    }
}
