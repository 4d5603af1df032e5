/*
 * Counts down one step per run on SdkManager's handler, reposting itself every second while
 * countdown stays above zero, and calls sendHeartbeat once it reaches zero.
 */
package unnamed;

import android.util.Log;

public class HeartbeatTask implements Runnable {
    public final SdkManager sdkManager;

    public HeartbeatTask(SdkManager sdkManager) {
        this.sdkManager = sdkManager;
    }

    @Override
    public void run() {
        this.sdkManager.countdown--;
        // From countdown 3, runs at 0 s, 1 s and 2 s leave 2, 1 and 0, so the heartbeat goes out
        // about two seconds after the first run.
        if (this.sdkManager.countdown > 0) {
            this.sdkManager.heartbeatHandler.postDelayed(this, 1000);
            return;
        }
        this.sdkManager.heartbeatHandler.removeCallbacks(this);
        this.sdkManager.heartbeatHandler.removeCallbacksAndMessages(null);
        this.sdkManager.sendHeartbeat();
        Log.d("zl", "去执行了心跳接口");
    }
}
