/*
 * Configures two ad managers, AsoManager and AdManager2, with the current activity, the same user
 * id and device data, and onDestroy releases both. Each method fetches the managers through
 * getInstance with the application context, so init should run before onDestroy for there to be
 * anything to release.
 */
package com.cydetia.app.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.cydetia.app.base.config.EEUIConfig;

import app.ad.task.AsoManager;
import app.ad.task2.AdManager2;
import app.base.activity.ActivityTracker;

public class AdmanagerUtil {
    public static void init() {
        String id = EEUIConfig.userId();
        // A missing or empty user id falls back to "0", so both managers always receive a
        // non-empty id.
        if (TextUtils.isEmpty(id)) {
            id = "0";
        }
        AsoManager manager=AsoManager.getInstance(Utils.getApp());
        manager.initParams(ActivityTracker.getCurrentActivity(), "YOUR_APP_ID", id, "YOUR_APP_KEY", manager.getDeviceInfo(Utils.getApp()));
        AdManager2 adManager2=AdManager2.getInstance(Utils.getApp());
        adManager2.initUserData(ActivityTracker.getCurrentActivity(), "YOUR_APP_ID", id, "YOUR_APP_KEY", adManager2.getDeviceId(Utils.getApp()));

    }

    public static void onDestroy() {
        AsoManager adManager = AsoManager.getInstance(Utils.getApp());
        adManager.release();
        AdManager2 adManager2 = AdManager2.getInstance(Utils.getApp());
        adManager2.releaseResources();
    }
}
