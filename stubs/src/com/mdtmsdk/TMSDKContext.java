// Stand-in for the TMS SDK (renamed com.mdtmsdk): keeps the context and server configuration of init.
package com.mdtmsdk;

import android.content.Context;

public final class TMSDKContext {
    private static Context appContext;
    private static AbsTMSConfig config;

    public static boolean init(Context context, AbsTMSConfig tmsConfig) {
        appContext = context.getApplicationContext();
        config = tmsConfig;
        return true;
    }

    public static Context getApplicationContext() {
        return appContext;
    }

    public static String getServerAddress() {
        return config == null ? "" : config.getServerAddress();
    }
}
