package app.ad.task2;

import app.ad.task2.util.Logger;
import com.drabevia.sdk.mduisdk.CpaWebActivity;

/**
 * Logs the JS action, then passes the stored activity to CpaWebActivity.actionFromJs.
 */
public class CpaActionRunnable implements Runnable {
    public final CpaWebActivity activity;
    public CpaActionRunnable(CpaWebActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        Logger.debug("CpaWebActivity", "actionFromJs");
        CpaWebActivity.actionFromJs(activity);
    }
}
