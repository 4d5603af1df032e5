/*
 * Runnable that logs and then finishes the given H5GameActivity when run.
 */
package cmgame.h5.callback;

import android.util.Log;

import com.cmcm.cmgame.activity.H5GameActivity;

public class FinishTask implements Runnable {
    public final H5GameActivity activity;

    public FinishTask(H5GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("gamesdk_h5gamepage", "setGameName finish()");
        activity.finish();
    }
}
