/*
 * Runnable that asks the page in the given H5GameActivity to mute by evaluating the JavaScript
 * call mute(), with no result callback.
 */
package cmgame.h5.callback;

import android.util.Log;

import com.cmcm.cmgame.activity.H5GameActivity;

public class MuteGameTask implements Runnable {
    public final H5GameActivity activity;

    public MuteGameTask(H5GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("gamesdk_h5gamepage", "mute");
        H5GameActivity.evaluateJs(activity, "javascript:mute()", null);
    }
}
