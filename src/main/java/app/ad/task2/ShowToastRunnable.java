/*
 * Shows the message through NotificationHelper with 10000 as the first argument, using the context
 * of the handler's activity. AdStatusHandler posts it to the main looper.
 */
package app.ad.task2;

import app.ad.task2.util.NotificationHelper;
import com.drabevia.sdk.mduisdk.CpaWebActivity;

public class ShowToastRunnable implements Runnable {
    public final AdStatusHandler handler;

    public final String message;

    public ShowToastRunnable(AdStatusHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        NotificationHelper notificationHelper = new NotificationHelper(CpaWebActivity.getContext(handler.activity));
        notificationHelper.show(10000, message);
    }
}
