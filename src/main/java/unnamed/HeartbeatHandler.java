/*
 * SdkManager posts its heartbeat ticks on this Handler, which adds no message handling of its own.
 */
package unnamed;

import android.os.Handler;

public class HeartbeatHandler extends Handler {
    public final SdkManager sdkManager;

    public HeartbeatHandler(SdkManager sdkManager) {
        this.sdkManager = sdkManager;
    }
}
