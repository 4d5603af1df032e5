/*
 * Turns the outcome of a task-list load into exactly one call on the host's AdLoadCallback2, so
 * the host sees failure, empty or success but never two of them.
 */
package app.ad.task;

import android.app.Activity;

import com.drabevia.sdk.mdsdk.common.AdData;

import java.util.List;

/**
 * Hands a parsed task list to the host on the UI thread: the list, or empty, or failure when no
 * list came.
 */
public class AdDeliverRunnable implements Runnable {
    public final AdManager2 manager;
    public final Activity activity;
    public final List<AdData> adList;
    public final AdLoadCallback2 callback;

    public AdDeliverRunnable(AdManager2 manager, Activity activity, List<AdData> adList, AdLoadCallback2 callback) {
        this.manager = manager;
        this.activity = activity;
        this.adList = adList;
        this.callback = callback;
    }

    @Override
    public void run() {
        // With no callback there is nobody to tell, so the result is dropped.
        if (callback == null) {
            return;
        }
        // A null list marks a failed load, kept apart from an empty list that loaded fine.
        if (adList == null) {
            callback.onLoadAdFailure();
        } else if (adList.isEmpty()) {
            callback.onAdEmpty();
        } else {
            callback.onLoadAdSuccess(adList);
        }
    }
}
