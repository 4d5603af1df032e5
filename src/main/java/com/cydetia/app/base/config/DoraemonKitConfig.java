/*
 * Singleton whose init installs the DoraemonKit tool into the application instance returned by
 * Utils.getApp().
 */
package com.cydetia.app.base.config;

import com.blankj.utilcode.util.Utils;

import com.didichuxing.doraemonkit.DoraemonKit;

public final class DoraemonKitConfig {

    public static final DoraemonKitConfig INSTANCE = new DoraemonKitConfig();

    private DoraemonKitConfig() {}

    public final void init()
    {
        DoraemonKit.install(Utils.getApp());
    }
}
