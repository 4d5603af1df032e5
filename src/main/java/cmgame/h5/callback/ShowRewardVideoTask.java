/*
 * Runnable that shows a reward ad. It tries the main controller, then the fallback controller, and
 * calls showFallbackAd when neither exists.
 */
package cmgame.h5.callback;

import com.cmcm.cmgame.activity.H5GameActivity;

public class ShowRewardVideoTask implements Runnable {
    public final H5GameActivity activity;

    public ShowRewardVideoTask(H5GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (H5GameActivity.getRewardAdController(activity) != null) {
            H5GameActivity.getRewardAdController(activity).show();
        } else if (H5GameActivity.getFallbackRewardAdController(activity) != null) {
            H5GameActivity.getFallbackRewardAdController(activity).show();
        } else {
            H5GameActivity.showFallbackAd(activity);
        }
    }
}
