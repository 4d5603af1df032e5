// Stand-in for the TMS SDK's context (Tencent TMS, not served): init keeps the config and starts the managers
// afresh; no server is contacted.
package com.tmsdk;

import android.content.Context;

public final class TMSDKContext {
    private static AbsTMSConfig config;

    public static synchronized boolean init(Context context, AbsTMSConfig tmsConfig) {
        config = tmsConfig;
        ManagerCreator.clear();
        return true;
    }

    public static AbsTMSConfig getConfig() {
        return config;
    }

    public static void setTMSDKLogEnable(boolean enable) {
    }
}
