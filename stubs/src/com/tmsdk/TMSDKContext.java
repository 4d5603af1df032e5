// Stand-in for the TMS SDK's context (Tencent TMS, not served): init keeps the application context and config and
// starts the managers afresh; no server is contacted.
package com.tmsdk;

import android.content.Context;

public final class TMSDKContext {
    private static Context applicationContext;
    private static AbsTMSConfig config;

    public static synchronized boolean init(Context context, AbsTMSConfig tmsConfig) {
        applicationContext = context.getApplicationContext();
        config = tmsConfig;
        ManagerCreator.clear();
        return true;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static AbsTMSConfig getConfig() {
        return config;
    }

    public static void setTMSDKLogEnable(boolean enable) {
    }
}
