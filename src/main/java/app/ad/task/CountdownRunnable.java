/*
 * Drives a one-second countdown on a MarketDetailActivity: each run shows the value, decrements it
 * and reposts itself, and at zero it shows the expired text and disables the copy button.
 */
package app.ad.task;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

public class CountdownRunnable implements Runnable {
    public final MarketDetailActivity activity;

    public CountdownRunnable(MarketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        /**
         * 获取倒计时按钮
         * 设置倒计时按钮的文本
         */
        MarketDetailActivity.getCountButton(activity).setText(MarketDetailActivity.formatTime(activity.countdown));
        // From 1: shows 1, drops to 0, reposts and expires in the same run; the reposted run shows
        // 0, expires again and stops.
        if (activity.countdown > 0) {
            activity.countdown--;
            MarketDetailActivity.getHandler(activity).postDelayed(this, 1000L);
        }

        if (activity.countdown == 0) {
            MarketDetailActivity.getCountButton(activity).setText("任务已过期");
            MarketDetailActivity.getCopyButton(activity).setEnabled(false);
        }

    }
}
