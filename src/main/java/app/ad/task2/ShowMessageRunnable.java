/*
 * Shows a notification built from the two strings with NotificationHelper, using the activity's
 * context and 10000 as the first argument to show.
 */
package app.ad.task2;

import app.ad.task2.util.NotificationHelper;
import com.drabevia.sdk.mduisdk.CpaWebActivity;

public class ShowMessageRunnable implements Runnable {

    public final CpaWebActivity activity;

    public final String first;

    public final String second;

    public ShowMessageRunnable(CpaWebActivity activity, String first, String second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        NotificationHelper notificationHelper = new NotificationHelper(CpaWebActivity.getContext(activity));
        // Each run builds a new NotificationHelper, so nothing is kept between posts.
        notificationHelper.show(10000, first, second);
    }
}
