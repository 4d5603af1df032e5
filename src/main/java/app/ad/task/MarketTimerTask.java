/*
 * Polls every 5 seconds while MarketDetailActivity is tracking a task. On each poll where the task
 * app is in the foreground, it adds 5 to the elapsed time until the task duration is reached, then
 * reports and records the order. If the ad has no target activity, being the foreground package is
 * enough; if it has one, only polls where the top activity equals it add time. The first poll that
 * finds the app installed sends one install report, guarded by the activity's paused flag. Each
 * poll reposts itself on the activity's handler, so the loop ends only when the duration is met.
 */
package app.ad.task;

import android.os.Handler;
import android.text.TextUtils;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;
import com.drabevia.sdk.mdsdk.common.AdData;

import app.util.Logger;
import download.AppUtils;

public class MarketTimerTask implements Runnable {
    public final MarketDetailActivity activity;

    public MarketTimerTask(MarketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdData adData = this.activity.adData;
        // A null adData or an empty activities value selects package-only tracking.
        if (adData == null || TextUtils.isEmpty(this.activity.adData.getActivities())) {
            String topApp = AppUtils.getTopPackage(this.activity);
            Logger.debug("mdsdk", "market top app is " + topApp);
            // A null task package name never matches, so such a poll only reschedules itself.
            if (MarketDetailActivity.getTaskPackageName(this.activity) != null && MarketDetailActivity.getTaskPackageName(this.activity).equals(topApp)) {
                if (!MarketDetailActivity.getPaused(this.activity) && this.activity.adData != null && AppUtils.isAppInstalled(this.activity, this.activity.adData.getPackage_name())) {
                    //点击打开的ad项，如果安装，则上报安装上报
                    MarketDetailActivity.setPaused(this.activity, true);//设置已安装，避免重复上报
                    TaskRunner.execute(new MonitorReporter(this.activity, this.activity.adData.getId(), "6", this.activity.adData.getPackage_name()));
                    this.activity.adData.setInstalled(1);

                }
                // Adds 5 to match the 5000 ms repost delay; for example, a duration of 30 is
                // reached on the sixth counted poll.
                MarketDetailActivity.setElapsed(this.activity, MarketDetailActivity.getElapsed(this.activity) + 5);
                Logger.debug("mdsdk", "market top time " + MarketDetailActivity.getElapsed(this.activity) + "  duration:" + MarketDetailActivity.getDuration(this.activity));
                if (MarketDetailActivity.getElapsed(this.activity) >= MarketDetailActivity.getDuration(this.activity)) {
                    TaskRunner.execute(new MonitorReporter(this.activity, this.activity.adData.getId(), "7", this.activity.adData.getPackage_name()));
                    Logger.debug("mdsdk", "订单完成");
                    // This branch does not repost, so polling stops once the order is recorded.
                    AsoManager.getInstance(this.activity).addRecord(this.activity, new MarketTaskCallback2(this), this.activity.adData);
                } else {
                    Handler handler = MarketDetailActivity.getHandler(this.activity);
                    handler.postDelayed(this, 5000);
                }
            } else {
                Handler handler = MarketDetailActivity.getHandler(this.activity);
                handler.postDelayed(this, 5000);
            }
        } else {
            String taskActivity = this.activity.adData.getActivities();
            // top[0] is the package name and top[1] the activity name, as they are used below.
            String[] top = AppUtils.getTopAppInfo(this.activity);
            Logger.info("mdsdk", "top activity: " + top[1] + " 任务activity：" + taskActivity + " 任务时长：" + MarketDetailActivity.getDuration(this.activity) + "当前时长：" + MarketDetailActivity.getElapsed(this.activity));
            String tipPackage = top[0];
            // An empty top package keeps the last non-empty one, so a poll where the package could
            // not be read still counts as being in the task app.
            if (!TextUtils.isEmpty(tipPackage)) {
                MarketDetailActivity.setLastTip(this.activity, tipPackage);
            }
            if (MarketDetailActivity.getTaskPackageName(this.activity) != null && MarketDetailActivity.getTaskPackageName(this.activity).equals(MarketDetailActivity.getLastTip(this.activity))) {//判断activity是否在包内

                if (!MarketDetailActivity.getPaused(this.activity) && this.activity.adData != null && AppUtils.isAppInstalled(this.activity, this.activity.adData.getPackage_name())) {

                    //点击打开的ad项，如果安装，则上报安装上报
                    TaskRunner.execute(new MonitorReporter(this.activity, this.activity.adData.getId(), "6", this.activity.adData.getPackage_name()));
                    MarketDetailActivity.setPaused(this.activity, true);
                    this.activity.adData.setInstalled(1);
                }
                if (taskActivity.equals(top[1])) {//如果当前runtop的activity是需要匹配的activity值，则需累计时长
                    MarketDetailActivity.setElapsed(this.activity, MarketDetailActivity.getElapsed(this.activity) + 5);
                }

                // Completion is checked even when this poll's activity did not match, so time
                // counted on earlier polls is enough to finish.
                if (MarketDetailActivity.getElapsed(this.activity) >= MarketDetailActivity.getDuration(this.activity)) {
                    TaskRunner.execute(new MonitorReporter(this.activity, this.activity.adData.getId(), "7", this.activity.adData.getPackage_name()));
                    AsoManager.getInstance(this.activity).addRecord(this.activity, new MarketOrderCallback(this), this.activity.adData);
                } else {
                    Handler handler = MarketDetailActivity.getHandler(this.activity);
                    handler.postDelayed(this, 5000);
                }
            } else {
                Handler handler = MarketDetailActivity.getHandler(this.activity);
                handler.postDelayed(this, 5000);
            }

        }
    }


}
