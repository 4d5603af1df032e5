package app.ad.task;

import com.drabevia.sdk.mdsdk.common.AdData;

import java.util.List;

/**
 * An empty result has its own callback, onAdEmpty, separate from onLoadAdFailure.
 */
public interface AdLoadCallback2 {

    public void onLoadAdSuccess(List<AdData> adList);

    public void onLoadAdFailure();

    public void onAdEmpty();

    /** A coin task was submitted (TaskSubmitRunnable); hosts that show it override these. */
    default void onSubmitSuccess(String packageName) {
    }

    default void onSubmitFailed(String message) {
    }

}
