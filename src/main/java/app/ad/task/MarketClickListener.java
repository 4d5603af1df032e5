/*
 * On click, sends monitor event "3" for the ad through TaskRunner and asks AsoManager to cancel
 * the application; TaskCompleteCallback closes this activity on success.
 */
package app.ad.task;

import android.view.View;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;

public class MarketClickListener implements View.OnClickListener {
    public final MarketDetailActivity activity;

    public MarketClickListener(MarketDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TaskRunner.execute(new MonitorReporter(activity, activity.adData.getId(), "3", activity.adData.getPackage_name()));
        AsoManager.getInstance(activity).cancelApply(activity, new TaskCompleteCallback(this), activity.adData);
    }
}
