/*
 * Gives each test a clean SDK: the @Before method resets the SDK's static state, fakes the
 * device's id, storage and permissions, and builds a plain host activity. The helpers play the
 * rest of the device's part: usage access, the foreground app, installing a package and finishing
 * a system download. Other helpers read what the task server received. init() must run before
 * anything that talks to the server, because it gives the manager its app id, user and device info
 * and waits until the device info is collected.
 */
package com.cydetia.app.task;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import com.cydetia.app.AppTestBase;
import com.cydetia.app.server.TaskServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import app.ad.task.AppConfigKeys;
import app.ad.task.AsoManager;
import app.ad.task.MonitorTask;
import app.ad.task.TaskInfo;
import app.ad.task.TipDialog;
import app.ad.task.ads.award.AwardDialog;
import app.ad.task.cache.AdBeanCache;

/** The v1 task SDK in its test environment, on a fresh host activity, against the stand-in task server. */
public abstract class V1TestBase extends AppTestBase {
    /**
     * The test application, plus the host activity that the SDK's dialogs and pages start from.
     */
    protected Application app;
    protected Activity activity;

    @Before
    public void freshSdk() {
        app = RuntimeEnvironment.getApplication();
        // one storage, as on a device: its public folders are under it
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
        // The device id; the CPL page sends it as imei.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // These statics outlive a test in the same JVM, so each is reset here. Otherwise the
        // singleton, the cached task, the monitor flag or a dialog's last click time would carry
        // over.
        AsoManager.instance = null;
        AsoManager.testMode = true;
        AdBeanCache.taskInfo = new TaskInfo();
        MonitorTask.monitoring = false;
        TipDialog.lastClickTime = 0;
        AwardDialog.lastClickTime = 0;
        // Registers the downloads provider package so the package manager reports it as present.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Counts test instances; JUnit makes a new instance per test method, so each test gets a fresh
     * user: u1, u2 and so on.
     */
    private static int users;
    /** Each test is another user of the task server, which keeps what every user did. */
    protected final String user = "u" + ++users;

    protected AsoManager init() throws InterruptedException {
        AsoManager manager = AsoManager.getInstance(activity);
        // "YOUR_APP_ID" and "KEY" are passed as they are; the CPL test expects the same app id in
        // its URL.
        manager.initParams(activity, "YOUR_APP_ID", user, "KEY", manager.getDeviceInfo(activity));
        // Device info is collected asynchronously, so init returns only once the manager reports
        // it done.
        waitFor(manager::isCollectDeviceInfo);
        return manager;
    }

    protected String pref(String key) {
        // Reads a string from the SDK's config preferences, giving "" when the key is absent.
        return app.getSharedPreferences(AppConfigKeys.adConfigKey, Context.MODE_PRIVATE).getString(key, "");
    }

    protected static List<Map<String, String>> received(String path) {
        return TaskServer.current.received(path);
    }

    /** Waits for a request on path whose parameters hold key=value, and returns it. */
    protected static Map<String, String> await(String path, String key, String value) throws InterruptedException {
        // A one-slot array lets the lambda store what it found.
        Map<String, String>[] found = new Map[1];
        waitFor(() -> {
            // Every poll scans all requests on the path; when several match, the last one received
            // is returned.
            for (Map<String, String> r : received(path)) {
                if (value.equals(r.get(key))) found[0] = r;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The device shows the usage-access settings (so the SDK asks for it) and has granted it or not. */
    protected void usageAccess(boolean granted) {
        // The settings activity is registered with the action and the default category, which an
        // implicit startActivity needs in order to resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.settings", "Usage"));
        IntentFilter filter = new IntentFilter(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.settings", "Usage"), filter);
        // Sets the usage-stats app op for this app's uid and package to allowed or ignored.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    /** The app with this package comes to the foreground, on this activity. */
    protected void top(String pkg, String cls) {
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        // Adds a MOVE_TO_FOREGROUND event stamped now, so a query of recent usage events finds
        // this package and class on top.
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass(cls)
                .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
    }

    protected void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The package is installed before the broadcast, so receivers that look it up find it.
        shadowOf(app.getPackageManager()).installPackage(info);
        // A launcher activity pkg.Main with MAIN, DEFAULT and LAUNCHER gives the package a launch
        // intent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, pkg + ".Main"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"), launcher());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    private static IntentFilter launcher() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    /** Does the system download manager's work for a download: fetches it, saves it, reports it complete. */
    protected File completeDownload(long id) throws Exception {
        DownloadManager dm = app.getSystemService(DownloadManager.class);
        // The shadow request keeps the destination and URL the SDK asked for.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
        File file = new File(request.getDestination().getPath());
        // The parent folder may not exist yet, so it is created before writing.
        file.getParentFile().mkdirs();
        // The body is fetched from the request's URL and written whole.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        // The status is set before the broadcast, so a query made on receipt sees the download as
        // successful.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        return file;
    }
}
