/*
 * Shows the given message as a toast on the activity reached through the owning
 * MarketOrderCallback's task; it must run on a thread that can show toasts.
 */
package app.ad.task;

import download.ToastUtils;

public class ToastRunnable implements Runnable {
    public final MarketOrderCallback owner;

    public final String message;

    public ToastRunnable(MarketOrderCallback marketOrderCallback, String message) {
        this.owner = marketOrderCallback;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.show(this.owner.task.activity,this.message);

    }


}
