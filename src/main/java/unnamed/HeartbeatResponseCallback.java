/*
 * Restarts the heartbeat countdown whenever a heartbeat request returns, whatever the response
 * says. It clears pending ticks, resets countdown to the full interval and posts HeartbeatTask at
 * once, so HeartbeatTask and sendHeartbeat form a repeating loop.
 */
package unnamed;

import android.util.Log;

import com.appcpx.sdk.common.listener.IHttpCallback;

public class HeartbeatResponseCallback implements IHttpCallback {
    public final SdkManager sdkManager;

    public HeartbeatResponseCallback(SdkManager sdkManager) {
        this.sdkManager = sdkManager;
    }

    @Override
    public void onResponse(String json) {
        Log.d("heihei", "json数据：" + json);
        try {
            if (this.sdkManager.heartbeatHandler != null && this.sdkManager.heartbeatRunnable != null) {
                this.sdkManager.heartbeatHandler.removeCallbacks(this.sdkManager.heartbeatRunnable);
                // Clearing every queued message first keeps only one countdown running on the
                // handler.
                this.sdkManager.heartbeatHandler.removeCallbacksAndMessages(null);
                this.sdkManager.countdown = Constants.HEARTBEAT_INTERVAL;
                this.sdkManager.heartbeatHandler.postDelayed(this.sdkManager.heartbeatRunnable, 0);
                Log.e("zl", "执行了心跳接口");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
