/*
 * Singleton whose init turns LogUtils output on for debug builds of the app and off for all other
 * builds, through the shared LogUtils configuration.
 */
package com.cydetia.app.base.config;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;

public final class LogConfig {

    public static final LogConfig INSTANCE = new LogConfig();

    private LogConfig() {}

    public final void init()
    {
        LogUtils.Config config = LogUtils.getConfig();
        config.setLogSwitch(AppUtils.isAppDebug());
    }
}
