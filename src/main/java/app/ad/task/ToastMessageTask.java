/*
 * Runnable that toasts a given failure message on the MarketTimerTask activity;
 * MarketTaskCallback2.onFailure(String) posts it to the UI thread.
 */
package app.ad.task;

import download.ToastUtils;

public class ToastMessageTask implements Runnable {
    public final MarketTaskCallback2 callback;
    public final String message;

    public ToastMessageTask(MarketTaskCallback2 callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.show(callback.task.activity, message);
    }
}
