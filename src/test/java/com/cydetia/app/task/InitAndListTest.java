/*
 * Tests initialising the v1 task SDK through init and loading task pages through AsoManager. Init
 * must send appinit with the user and device id, save the token, app name, H5 URL and account id
 * in the config preferences, and report the device id to mdic. Changing ANDROID_ID and
 * initialising again must report the previous id as last_imei. The list test covers a load before
 * init failing, a normal page, recovery from a stale token with JS tasks, sign-in tasks, and a day
 * list.
 */
package com.cydetia.app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.drabevia.sdk.mdsdk.common.AdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.ad.task.AdLoadCallback2;
import app.ad.task.AppConfigKeys;
import app.ad.task.AsoManager;

/** Initialising the v1 task SDK and loading its task lists. */
public class InitAndListTest extends V1TestBase {
    @Test
    public void initSavesTokenAndConfigAndReportsAChangedDeviceId() throws Exception {
        init();
        Map<String, String> appinit = await("/api/ads/appinit", "appids", "YOUR_APP_ID");
        assertEquals(user, appinit.get("cuid"));
        assertEquals("dev1", appinit.get("imei"));
        // The saved token is 32 characters long; the stale-token step checks the same length after
        // recovery.
        assertEquals(32, pref("token").length());
        assertEquals("趣味赚", pref("app_name"));
        assertEquals("http://cpah5.example/#/?from=sdk", pref("cpah5_url"));
        assertEquals(9001, app.getSharedPreferences(AppConfigKeys.adConfigKey, Context.MODE_PRIVATE).getInt("account_id", 0));
        await("/api/ads/mdic", "imei", "dev1");

        // ANDROID_ID changes and the singleton is cleared, so the next init runs afresh, reads the
        // new id and sends the stored one as last_imei.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev2");
        AsoManager.instance = null;
        init();
        assertEquals("dev1", await("/api/ads/mdic", "imei", "dev2").get("last_imei"));
    }

    @Test
    public void listsTasksWithJsTasksAndReloadsAfterAStaleToken() throws Exception {
        // A page requested before init reaches onLoadAdFailure, which the test polls through the
        // failed flag.
        Listener beforeInit = new Listener(new ArrayList<>());
        AsoManager.getInstance(activity).showPage(activity, beforeInit, 1, 10);
        waitFor(() -> beforeInit.failed);
        AsoManager manager = init();
        List<AdData> page = new ArrayList<>();
        manager.showPage(activity, new Listener(page), 1, 10);
        waitFor(() -> page.size() == 2);
        assertEquals("开心消消", page.get(0).getName());
        // Extra params map a task's package name to its id.
        assertEquals("1001", manager.getExtraParams().get("com.example.taskapp"));

        // The token is overwritten with "stale". The next load must fetch a new 32-character token
        // and still deliver the page, here 3 items led by a JS task of type "3" with its search
        // URL.
        app.getSharedPreferences(AppConfigKeys.adConfigKey, Context.MODE_PRIVATE).edit().putString("token", "stale").commit();
        List<AdData> withJs = new ArrayList<>();
        manager.adManager.loadAdPage(activity, new Listener(withJs), 1, 1, 10);
        waitFor(() -> withJs.size() == 3);
        assertEquals("3", withJs.get(0).getType());
        assertEquals("https://m.baidu.com/s?word=%E8%B6%A3%E5%91%B3", withJs.get(0).getJsParamsBean().getUrl());
        assertTrue(pref("token").length() == 32);

        List<AdData> signs = new ArrayList<>();
        // Loading type 2 returns one sign-in task with its today-task date.
        manager.adManager.loadAdPage(activity, new Listener(signs), 2, 1, 10);
        waitFor(() -> signs.size() == 1);
        assertEquals(1, signs.get(0).isSign());
        assertEquals("2024-06-01", signs.get(0).getTodayTask());
        // the second day has no tasks
        List<AdData> days = new ArrayList<>();
        manager.adManager.requestAdList(activity, new Listener(days), 2, 1, 10);
        waitFor(() -> days.size() == 1);
    }

    /**
     * Collects delivered tasks into the given list and sets failed on failure; an empty answer
     * changes nothing.
     */
    static class Listener implements AdLoadCallback2 {
        final List<AdData> into;
        boolean failed;

        Listener(List<AdData> into) {
            this.into = into;
        }

        @Override
        public void onLoadAdSuccess(List<AdData> list) {
            into.addAll(list);
        }

        @Override
        public void onLoadAdFailure() {
            failed = true;
        }

        @Override
        public void onAdEmpty() {
        }
    }
}
