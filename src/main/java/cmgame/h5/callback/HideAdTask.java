/*
 * Runnable that hides the reward ad, using the main controller when present and the fallback
 * controller otherwise; with neither, nothing happens.
 */
package cmgame.h5.callback;

import com.cmcm.cmgame.activity.H5GameActivity;

public class HideAdTask implements Runnable {
    public final H5GameActivity activity;

    public HideAdTask(H5GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (H5GameActivity.getRewardAdController(activity) != null) {
            H5GameActivity.getRewardAdController(activity).hide();
        } else if (H5GameActivity.getFallbackRewardAdController(activity) != null) {
            H5GameActivity.getFallbackRewardAdController(activity).hide();
        }
    }
}
