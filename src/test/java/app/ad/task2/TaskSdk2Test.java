/*
 * Drives the version-2 task SDK end to end under Robolectric. setUp resets the SDK's static state,
 * sets up device ids, permissions and usage access, and records how many requests the shared
 * TaskServer already holds for each path, so that received() sees only the current test's
 * requests. Most tests first call init(), which runs user initialisation and waits until the
 * server's answers are stored. Each test then follows one feature through its pages,
 * DownloadManager requests, package broadcasts and monitors, and checks the requests received, the
 * intents started, the dialogs shown and the scripts evaluated.
 */
package app.ad.task2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.cydetia.app.AppTestBase;
import com.cydetia.app.server.TaskServer;
import com.drabevia.sdk.mduisdk.AppInfo;
import com.drabevia.sdk.mduisdk.AsoWebViewActivity;
import com.drabevia.sdk.mduisdk.CompleteReceiver;
import com.drabevia.sdk.mduisdk.CpaWebActivity;
import com.drabevia.sdk.mduisdk.CplWebViewActivity;
import com.drabevia.sdk.mduisdk.R;
import com.drabevia.sdk.mduisdk.TbsWebActivity;
import com.drabevia.sdk.mdsdk.TipActivity;
import com.drabevia.sdk.mduisdk.WechatTaskWebViewActivity;
import com.mdtmsdk.module.ad.AdAppReportResult;
import com.mdtmsdk.module.ad.AdConfig;
import com.mdtmsdk.module.ad.StyleAdEntity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ad.impl.AdConfigManager;
import ad.impl.AdManagerImpl;
import ad.impl.AdSlot2;
import app.info.AppInfo2;
import app.url.AsoUrlBuilder;

/** The task SDK v2 from initialisation to a task's completion, against the stand-in task server. */
public class TaskSdk2Test extends AppTestBase {
    /**
     * The task app's package, shared by task(), installApp and the usage events the tests add.
     */
    static final String PKG = "com.example.task";
    Activity activity;
    /**
     * Obtained fresh in every test because setUp clears the singleton first.
     */
    AdManager2 manager;
    /**
     * Per path, the number of requests the server had received before this test began; received()
     * skips that many.
     */
    final Map<String, Integer> marks = new java.util.HashMap<>();
    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly; a listener
     * held only by a local could be collected and stop counting.
     */
    android.content.SharedPreferences.OnSharedPreferenceChangeListener tokenCounter;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // The tests expect the SDK to send this Android id as its device id: appinit's imei,
        // mdic's imei and the id file all carry "dev2".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev2");
        // Phone-state and storage permissions let the SDK read the ids and write the id file on
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The downloads provider package is installed so the device appears to have it.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        // Static SDK state survives between tests in one process; clearing it here keeps each test
        // independent of the order they run in.
        AdManager2.instance = null;
        AdManager2.useTestEnv = true;
        GlobalAppCache.appInfo = new AppInfo();
        TaskMonitor.isRunning = false;
        CommonDialog.lastClickTime = 0;
        // Usage access starts denied; tests that need it call grantUsageAccess, and others see the
        // SDK ask for it.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Every path a test reads through received() must be listed here, because received() needs
        // its mark.
        for (String path : new String[]{"/api/ads/appinit", "/api/ads/mdic", "/api/ads/monitor", "/api/ads/addrecord", "/api/ads/appismy",
                "/api/sgtask/monitor", "/api/sgtask/submitbatchtask", "/api/sgtask/orderok", "/api/cpl/event", "/api/cpl/status", "/api/aso/monitor", "/api/cpc/monitor", "/api/cpc/reward", "/api/ads/feedback"}) {
            marks.put(path, TaskServer.current.received(path).size());
        }
        // A plain started activity that hosts the SDK's dialogs and records the activities and
        // services it starts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = AdManager2.getInstance(activity);
    }

    /** The SDK is a process-wide singleton: the next test class starts without this one's downloads. */
    @After
    public void forgetManager() {
        AdManager2.instance = null;
    }

    /** Counts the tokens saved from now on, one for each appinit answer. */
    int[] countTokens() {
        int[] tokens = {0};
        // Only changes to the "token" key add one; other keys in the same file add zero.
        tokenCounter = (prefs, key) -> tokens[0] += "token".equals(key) ? 1 : 0;
        activity.getSharedPreferences(AdConfigKeys.configPrefsName, 0).registerOnSharedPreferenceChangeListener(tokenCounter);
        return tokens;
    }

    void init() throws Exception {
        int[] tokens = countTokens();
        // appinit is expected twice, so tokens reaches 2, and mdic once, carrying the device id.
        manager.initUserData(activity, "YOUR_APP_ID", "u1", "YOUR_APP_KEY", "cimei1");
        // both appinit answers saved (the second one sent the installed apps) and the device id sent: later, they would fall into the next test
        waitFor(() -> tokens[0] == 2 && received("/api/ads/mdic").size() == 1);
    }

    /** This test's app still has the SDK's package receiver (an earlier test's late work may register on its own app). */
    static boolean packageReceiverRegistered() {
        // A receiver counts only if it is an AppInstallReceiver and was registered by this
        // application's base context.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver() instanceof AppInstallReceiver && r.getContext() == RuntimeEnvironment.getApplication().getBaseContext());
    }

    /** The requests this test sent to the path. */
    List<Map<String, String>> received(String path) {
        // TaskServer keeps requests across tests, so the list is cut at the count taken in setUp;
        // a path missing from setUp makes marks.get return null, and the unboxing throws.
        List<Map<String, String>> all = TaskServer.current.received(path);
        return all.subList(marks.get(path), all.size());
    }

    /** A task of the CPA page, as CpaWebModel stores it. */
    AppInfo2 task(String id) {
        AppInfo2 t = new AppInfo2();
        t.setTitle(id);
        // The keywords become the app name shown on the task sheet and the name of the downloaded
        // APK file.
        t.setKeywords("任务应用");
        t.setPublisher(PKG);
        t.setPriority("cpa");
        // This price text appears on the task sheet as the install label.
        t.setBigImage("0.5元");
        t.setInstallCount(6);
        // The thumbnail field carries the download address; the download tests check that
        // DownloadManager's request points here.
        t.setThumbnail(server.base() + "/files/task.apk");
        t.setLink("");
        // The task is registered both by id and by package with source "cpa", so code that looks
        // up PKG finds id and source.
        manager.getTasks().put(id, t);
        manager.getPackageInfos().put(PKG, new java.util.HashMap<>(Map.of("id", id, "from", "cpa")));
        return t;
    }

    static void installApp(String pkg) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Installs the package and a launcher activity for it, so a launch intent for pkg
        // resolves; tests then check that the next started activity belongs to pkg.
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), launcher);
    }

    /** The device has the usage-access settings screen, so the SDK asks for that access. */
    static void usageAccessScreen() {
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccess";
        // Without a resolvable usage-access settings activity, this screen is not offered.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
    }

    static void grantUsageAccess() {
        Context app = RuntimeEnvironment.getApplication();
        // Both the task monitor and the pages read this app-op mode before counting time in
        // another app.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @Test
    public void initialiseKeepsConfigReportsDeviceIdAndInstalledApps() throws Exception {
        // The id file sits under the public external storage directory; after init it must hold
        // exactly the device id.
        File idFile = new File(Environment.getExternalStoragePublicDirectory(""), "mdtecimei/mdtecfzb.txt");
        init();
        // The first appinit carries the user id, the Android id as imei, and the caller's cimei
        // unchanged.
        Map<String, String> appinit = received("/api/ads/appinit").get(0);
        assertEquals("u1", appinit.get("cuid"));
        assertEquals("dev2", appinit.get("imei"));
        assertEquals("cimei1", appinit.get("cimei"));
        // The app name and account id come from the server's appinit answer and are read back from
        // the SDK's stored config.
        assertEquals("趣味赚", manager.getPrefString("app_name"));
        assertEquals(9001, activity.getSharedPreferences(AdConfigKeys.configPrefsName, 0).getInt("account_id", 0));
        assertEquals("dev2", received("/api/ads/mdic").get(0).get("imei"));
        assertEquals("dev2", new String(Files.readAllBytes(idFile.toPath())));
        // At least one appinit lists this app's own package in sip, the installed-apps list the
        // second appinit sends.
        assertTrue(received("/api/ads/appinit").stream().anyMatch(r -> r.getOrDefault("sip", "").contains(activity.getPackageName())));
    }

    /** The ASO page address is the configured H5 page with the signed ids, the device and the token. */
    @Test
    public void asoPageAddressCarriesTheSignedIdsAndToken() throws Exception {
        init();
        String url = AsoUrlBuilder.buildUrl(activity);
        // The address starts with the configured page address and the sign parameter directly
        // after it.
        assertTrue(url.startsWith("http://cpah5.example/#/?from=sdk&sign="));
        // The parameters sit after a '#' fragment, where Uri would not read them as a query, so
        // the text after the first '?' is parsed again under a plain host.
        Uri query = Uri.parse("http://x/?" + url.substring(url.indexOf('?') + 1));
        assertEquals(manager.getPrefString("token"), query.getQueryParameter("token"));
        assertEquals("dev2", query.getQueryParameter("imei"));
        // TaskServer.unsign turns the sign value back into its fields, which must hold the app id,
        // user id and device id.
        Map<String, String> signed = TaskServer.unsign(query.getQueryParameter("sign"));
        assertEquals("YOUR_APP_ID", signed.get("cid"));
        assertEquals("u1", signed.get("cuid"));
        assertEquals("dev2", signed.get("deviceid"));
    }

    @Test
    public void beginTaskAsksForUsageAccessThenDownloadsAndReports() throws Exception {
        init();
        usageAccessScreen();
        AppInfo2 t = task("77");
        boolean[] started = new boolean[1];
        // The callback only records that the task started.
        manager.beginTask(activity, t, 0, () -> started[0] = true);

        // With usage access denied and a settings screen present, the task sheet first offers to
        // open usage access.
        TextView go = ShadowDialog.getLatestDialog().findViewById(R.id.tv_download);
        assertEquals("去开启", go.getText().toString());
        go.performClick();
        List<String> opened = new java.util.ArrayList<>();
        // Drains every activity started by the click, recording the action for implicit intents
        // and the class name otherwise, since the order is not checked.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            opened.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        assertTrue(opened.containsAll(List.of(Settings.ACTION_USAGE_ACCESS_SETTINGS, TipActivity.class.getName())));
        // Within 1300 ms the button switches to its second label, so the next click checks access
        // again instead of opening settings.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1300));
        assertEquals("设置好了", go.getText().toString());
        grantUsageAccess();
        // Now that access is granted, the same button begins the task and the callback runs.
        go.performClick();
        assertTrue(started[0]);
        assertEquals(PKG, GlobalAppCache.getAppInfo().getPackageName());
        assertTrue(TaskMonitor.isRunning);
        // Beginning a task caches the task's app info, marks the monitor as running and starts
        // MonitorService.
        assertEquals(MonitorService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Both the first monitor report and the download's registration happen in the background,
        // so the test waits for both.
        waitFor(() -> received("/api/ads/monitor").size() == 1 && manager.getDownloadPaths().size() == 1);
        assertEquals("2", received("/api/ads/monitor").get(0).get("status"));
        assertEquals("77", received("/api/ads/monitor").get(0).get("applinkid"));
        // The download id keys getDownloadPaths; its DownloadManager request must use the address
        // task() stored in the thumbnail.
        long id = manager.getDownloadPaths().keySet().iterator().next();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(Uri.parse(server.base() + "/files/task.apk"), shadowOf(shadowOf(dm).getRequest(id)).getUri());
    }

    @Test
    public void completedDownloadIsReportedAndInstalledThenInstallOpensTheApp() throws Exception {
        init();
        task("78");
        // Starts the download directly, without the task sheet or usage-access step.
        manager.getInstallHelper(manager).startDownload(activity, manager.getTasks().get("78"));
        waitFor(() -> manager.getDownloadPaths().size() == 1);
        long id = manager.getDownloadPaths().keySet().iterator().next();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download is marked successful before the completion broadcast, because a failed one
        // leads to no install.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        new CompleteReceiver().onReceive(activity, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The install intent is started from the application context, so it is read from the
        // application, not the activity.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is named after the task's keywords and lies in the external files area.
        assertTrue(install.getData().getPath().endsWith("external_files/任务应用.apk"));
        // The completion is reported as monitor status 3.
        waitFor(() -> received("/api/ads/monitor").stream().anyMatch(r -> "3".equals(r.get("status"))));

        installApp(PKG);
        // Broadcast through the application so the SDK's registered package receiver gets it; it
        // reports status 4 and then launches the app, which installApp made launchable.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        waitFor(() -> received("/api/ads/monitor").stream().anyMatch(r -> "4".equals(r.get("status"))));
        assertEquals(PKG, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void monitorCountsTimeOnTopAndSubmitsTheTask() throws Exception {
        init();
        AppInfo info = new AppInfo();
        info.setPackageName(PKG);
        info.setId("1003");
        // A six-unit duration and a first open, the case the monitor is expected to complete here.
        info.setDuration(6);
        info.setFirstOpen(true);
        info.setDesc("当前体验的任务为：[任务应用]");
        GlobalAppCache.setAppInfo(info);
        task("1003");
        // The monitor is told a task is in progress, as beginTask would leave it.
        TaskMonitor.isRunning = true;
        grantUsageAccess();
        // This usage event makes PKG the foreground app for the monitor's usage query.
        shadowOf((android.app.usage.UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(PKG, System.currentTimeMillis(), android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND);
        TaskMonitor monitor = new TaskMonitor(activity);
        // Each run is one monitor pass on the test thread: the first sends monitor status 7, the
        // second adds the record, sends status 5, stops the monitor and clears the cached package.
        monitor.run();
        waitFor(() -> received("/api/ads/monitor").size() == 1);
        monitor.run();
        waitFor(() -> received("/api/ads/addrecord").size() == 1
                && received("/api/ads/monitor").stream().anyMatch(r -> "5".equals(r.get("status"))));
        assertEquals("7", received("/api/ads/monitor").get(0).get("status"));
        assertFalse(TaskMonitor.isRunning);
        assertEquals("", GlobalAppCache.getAppInfo().getPackageName());
    }

    @Test
    public void taskSheetAsksTheServerAndOffersTheDownload() throws Exception {
        init();
        AppInfo2 t = task("1001");
        TaskDialog dialog = new TaskDialog(activity);
        // Called after that sheet, a second show within the click throttle would be ignored.
        dialog.show(t, true); // the same sheet, first for a sign-in: no install label
        assertEquals(android.view.View.GONE, dialog.tvContent.getVisibility());
        Thread.sleep(800); // past AppUtil.isFastClick
        dialog.show(t, false);
        assertEquals(android.view.View.VISIBLE, dialog.tvContent.getVisibility());
        assertEquals("任务应用", ((TextView) dialog.view.findViewById(R.id.mdtec_tv_app_name)).getText().toString());
        assertEquals("安装+0.5元", ((TextView) dialog.view.findViewById(R.id.mdtec_tv_content)).getText().toString());
        Button install = dialog.view.findViewById(R.id.mdtec_btn_install);
        // The install button gets its label only after the appismy answer, hence the wait.
        waitFor(() -> "立即下载".contentEquals(install.getText()));
        assertTrue(install.isEnabled());
        // The sheet asks the server about the task by its id.
        assertEquals("1001", received("/api/ads/appismy").get(0).get("applinkid"));
    }

    @Test
    public void dialogsOfAFinishingPageShowNothing() {
        activity.finish();
        // Both dialog types check the activity first: a finishing activity gets no dialog, so
        // ShadowDialog has none.
        new CommonDialog(activity, null, "x", null).showWithText("恭喜", true);
        new PermissionTipDialog(activity, null, "x", null).show("请开启", "");
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRecordThatCannotBeSentAndADownloadThatCannotStartAreToldToTheCaller() {
        boolean[] failed = {false};
        // Only the no-argument onFailure records a failure; the other callbacks are left empty.
        AdReportTask record = new AdReportTask(activity, "1", "1", new Callback<String>() {
            public void onSuccess(String result) {}
            public void onFailure(String errorMessage) {}
            public void onFailure() { failed[0] = true; }
        }, 0, "cpa", PKG);
        System.setProperty("server.base", "http://127.0.0.1:1"); // nothing listens there
        // The base address is restored in finally so later tests still reach the server even if
        // run throws.
        try {
            // run is called on the test thread, so the failure is known when it returns.
            record.run();
        } finally {
            System.setProperty("server.base", server.base());
        }
        assertTrue(failed[0]);

        int[] state = {0};
        // DownloadManager accepts only HTTP and HTTPS addresses, so this ftp address cannot start
        // and the task reports state 5 to its callback.
        DownloadTask download = new DownloadTask(activity, "ftp://files.example/a.apk", "a",
                (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE), 5, "cpa", PKG);
        download.callback = new StatusListener() {
            public void onProgressChanged(int progress) {}
            public void onStateChanged(int s) { state[0] = s; }
        };
        download.run();
        assertEquals(5, state[0]);
    }

    @Test
    public void settersKeepTheirValuesAndReleaseRemovesDownloads() throws Exception {
        // The setters work before initialisation and store their values in the SDK's preferences.
        manager.setTaskTitle("做任务");
        manager.setWechatTitle("分享");
        manager.setAppKey("#123456");
        manager.setSessionKey("#654321");
        manager.saveTaskStatus(1);
        assertEquals("做任务", manager.getPrefString("metec_task_title"));
        // setAppKey's value is read back under AdConfigKeys.titleColorKey.
        assertEquals("#123456", manager.getPrefString(AdConfigKeys.titleColorKey));
        init();
        task("81");
        manager.getInstallHelper(manager).startDownload(activity, manager.getTasks().get("81"));
        waitFor(() -> manager.getDownloadPaths().size() == 1);
        // Releasing after a download has started must also unregister the package receiver.
        manager.releaseResources();
        assertFalse(packageReceiverRegistered());
    }

    @Test
    public void feedbackFromTheTitleBarIsPostedAndServiceOpens() throws Exception {
        init();
        // The page loads an address the server does not serve; only its title bar is used.
        com.drabevia.sdk.mduisdk.TbsWebActivity page = Robolectric.buildActivity(com.drabevia.sdk.mduisdk.TbsWebActivity.class,
                new Intent().putExtra("URL", server.base() + "/files/none").putExtra("TITLE", "浏览任务")).setup().get();
        page.findViewById(R.id.tv_feedback).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView submit = dialog.findViewById(R.id.tv_sure);
        // The submit button stays disabled until the content field holds text.
        assertFalse(submit.isEnabled());
        ((TextView) dialog.findViewById(R.id.et_feedback_content)).setText("打不开");
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The acknowledgement view appears once the server has answered, so the post can be read
        // afterwards.
        waitFor(() -> dialog.findViewById(R.id.tv_feedback_know) != null);
        Map<String, String> posted = received("/api/ads/feedback").get(0);
        assertEquals("打不开", posted.get("content"));
        assertEquals("浏览任务", posted.get("title"));
        page.findViewById(R.id.tv_service).performClick();
        // The service button opens a page flagged with isServicePage.
        assertTrue(shadowOf(page).getNextStartedActivity().getBooleanExtra("isServicePage", false));
    }

    /** A link of the task page as its script would follow it: the WebView asks its client about the request. */
    static boolean follow(android.webkit.WebView web, String url) {
        // Returns the client's answer: true means the client handled the link itself, false lets
        // the WebView load it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            // A main-frame GET with a user gesture and no redirect, as a tapped link would be.
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    @Test
    public void cpaPageRoutesItsLinks() throws Exception {
        init();
        grantUsageAccess();
        // openCpaPage only starts CpaWebActivity; the test builds the page from that intent.
        manager.openCpaPage(activity);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        CpaWebActivity page = Robolectric.buildActivity(CpaWebActivity.class, opened).setup().get();
        android.webkit.WebView web = CpaWebActivity.getWebView(page);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(manager.getPrefString("cpah5_url") + "&sign="));
        // The token is 32 lowercase hex characters between other parameters.
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(".*&token=[0-9a-f]{32}&.*"));
        // The page forwards the WebView's progress to its own progress bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, CpaWebActivity.getProgressBar(page).getProgress());

        // The name is URL-encoded in the link; the task sheet shows it decoded.
        follow(web, "mdtec://capItemClick?id=90&name=%E4%BB%BB%E5%8A%A1%E5%BA%94%E7%94%A8&package_name=" + PKG + "&price=1%E5%85%83&from=cpa");
        assertEquals("任务应用", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.mdtec_tv_app_name)).getText().toString());
        follow(web, "mdtec://capItemClick?id=89&isSignType=1&activities=a.Main&sign_activities=a.Sign");
        assertEquals("a.Sign", manager.getTasks().get("89").getRank()); // a sign-in task watches its sign-in pages
        // bcpaItemClick starts the download at once, with no sheet.
        follow(web, "mdtec://bcpaItemClick?id=91&name=sign&package_name=com.example.sign&download_link="
                + java.net.URLEncoder.encode(server.base() + "/files/sign.apk", "UTF-8"));
        waitFor(() -> manager.getDownloadPaths().size() == 1);
        // loadNewPage decodes pageUrl and loads it in the same WebView.
        follow(web, "mdtec://loadNewPage?pageUrl=http%3A%2F%2Fcpah5.example%2Fnext");
        assertEquals("http://cpah5.example/next", shadowOf(web).getLastLoadedUrl());
        // pageUrl is left unencoded here and its own ?x=1 still reaches the new page whole.
        follow(web, "mdtec://jumpNewPage?title=ASO&pageUrl=http://aso.example/a?x=1");
        Intent aso = shadowOf(page).getNextStartedActivity();
        assertEquals(AsoWebViewActivity.class.getName(), aso.getComponent().getClassName());
        assertEquals("http://aso.example/a?x=1", aso.getStringExtra("URL"));
        // jumpTbsPage decodes pageUrl and passes it as the URL extra of the started page.
        follow(web, "mdtec://jumpTbsPage?title=TBS&pageUrl=http%3A%2F%2Ftbs.example%2F");
        assertEquals("http://tbs.example/", shadowOf(page).getNextStartedActivity().getStringExtra("URL"));
        installApp(PKG);
        // The app is installed, so openApp launches it.
        follow(web, "mdtec://openApp?packageName=" + PKG);
        assertEquals(PKG, shadowOf(page).getNextStartedActivity().getComponent().getPackageName());

        // An app that is not installed but has download_link is downloaded, and the page shows its
        // progress layout.
        follow(web, "mdtec://openApp?packageName=com.example.other&download_link=" + java.net.URLEncoder.encode(server.base() + "/files/other.apk", "UTF-8"));
        BroadcastReceiver receiver = CpaWebActivity.getDownloadReceiver(page);
        // The page's receiver keeps the id of the one download it waits for.
        long id = ((DownloadCompleteReceiver) receiver).downloadId;
        assertEquals(android.view.View.VISIBLE, CpaWebActivity.getProgressLayout(page).getVisibility());
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1)); // another download's
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only now is the awaited download marked successful, and its completion leads to the
        // install intent and hides the progress layout.
        finish(page, id, DownloadManager.STATUS_SUCCESSFUL);
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(android.view.View.GONE, CpaWebActivity.getProgressLayout(page).getVisibility());
        finish(page, id, DownloadManager.STATUS_FAILED); // the same completion, had the download failed: nothing to install
        receiver.onReceive(page, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        // A one-element holder, so the lambda can store the Uri array the chooser returns.
        Uri[][] picked = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> picked[0] = v, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        // A result carrying data gives the page's callback exactly that one Uri.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals(Uri.parse("content://media/1"), picked[0][0]);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, v -> picked[0] = v, null);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()); // no file came back
        // A result without data gives the callback null.
        assertEquals(null, picked[0]);
        // Hit-test type 5 is WebView.HitTestResult.IMAGE_TYPE; the long click offers to save the
        // image.
        shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(5, server.base() + "/files/task_icon.png"));
        new WebImageLongClickListener(page).onLongClick(web); // the listener the page sets; the WebView stand-in keeps none
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The image is saved under its own file name in the public Pictures directory, in the
        // background.
        waitFor(() -> new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "task_icon.png").exists());

        shadowOf(web).setCanGoBack(true);
        // While the WebView can go back, back steps its history; the next back press finishes the
        // page.
        page.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** The download manager's state of a finished download. */
    static void finish(Context context, long id, int status) {
        shadowOf(shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id)).setStatus(status);
    }

    /**
     * Same setup as cpaPageRoutesItsLinks: initialised, usage access granted, page built from the
     * started intent.
     */
    CpaWebActivity openCpaPage() throws Exception {
        init();
        grantUsageAccess();
        manager.openCpaPage(activity);
        return Robolectric.buildActivity(CpaWebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void coinTaskIsLoadedShownDoneSubmittedAndConfirmed() throws Exception {
        CpaWebActivity page = openCpaPage();
        android.webkit.WebView web = CpaWebActivity.getWebView(page);
        // getSGTask fetches the coin tasks; the page passes them to its script through
        // receiveSGTask.
        follow(web, "mdtec://getSGTask");
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:receiveSGTask("));
        // Picks the first task of type 103; its key and package drive the rest of the test.
        var install = CpaWebActivity.getTaskListBean(page).stream().filter(b -> b.getTask_type() == 103).findFirst().get();
        String key = install.getmUniqueKey(), pkg = install.getMPkgName();
        // Display and click are reported separately; the click starts the task's download.
        follow(web, "mdtec://SGTaskItemDisplay?mUniqueKey=" + key);
        follow(web, "mdtec://SGTaskReportOnClick?mUniqueKey=" + key);
        BroadcastReceiver receiver = CpaWebActivity.getDownloadReceiver(page);
        long id = ((app.ad.task2.AdDownloadCompleteReceiver) receiver).downloadId;
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1)); // another download's
        shadowOf(android.os.Looper.getMainLooper()).idle();
        finish(page, id, DownloadManager.STATUS_SUCCESSFUL);
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("application/vnd.android.package-archive", shadowOf(page).getNextStartedActivity().getType());
        finish(page, id, DownloadManager.STATUS_FAILED); // the same completion, had the download failed: not reported, nothing to install
        receiver.onReceive(page, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // Installing the app and putting it in the foreground before the broadcast lets the
        // install lead straight into timing its use.
        installApp(pkg);
        shadowOf((android.app.usage.UsageStatsManager) page.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(pkg, System.currentTimeMillis(), android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND);
        page.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        // its first second on top completes the task (2 s): submitted and confirmed at once, their answers come in either order, so each script is taken as it runs
        java.util.Set<String> scripts = new java.util.HashSet<>();
        // Runs the main looper one task at a time and records the last evaluated script after
        // each, because the shadow keeps only the latest and the two scripts may follow each
        // other; it ends once both are seen and seven monitor reports arrived, or fails after ten
        // seconds.
        for (long end = System.currentTimeMillis() + 10_000; !scripts.containsAll(List.of("javascript:submitTaskSuccess('" + install.getOrder_id() + "')",
                "javascript:refreshPage()")) || received("/api/sgtask/monitor").size() != 7; Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            for (var main = shadowOf(android.os.Looper.getMainLooper()); !main.isIdle(); scripts.add(String.valueOf(shadowOf(web).getLastEvaluatedJavascript()))) main.runOneTask();
        }
        assertEquals(pkg, shadowOf(page).getNextStartedActivity().getComponent().getPackageName());

        // Sorted so the check does not depend on the order in which the background reports arrive;
        // onAdDisplay appears twice.
        List<String> reports = received("/api/sgtask/monitor").stream().map(r -> r.get("reportType")).sorted().collect(java.util.stream.Collectors.toList());
        assertEquals(List.of("onAdAppActive", "onAdAppDownloadStart", "onAdAppDownloadSucceed", "onAdAppInstall", "onAdClick", "onAdDisplay", "onAdDisplay"), reports);
        Map<String, String> submitted = received("/api/sgtask/submitbatchtask").get(0);
        assertTrue(submitted.get("submitTasks").contains(install.getOrder_id()));
        assertEquals(install.getOrder_id(), received("/api/sgtask/orderok").get(0).get("order_id"));
        // The confirmed order is marked with status 1 on the task object itself.
        assertEquals(1, install.getOrder_status());
    }

    static AdSlot2 videoExitSlot(Integer adNum) {
        // A null adNum leaves AD_NUM out of the bundle, the case of a slot that sets no count.
        android.os.Bundle bundle = new android.os.Bundle();
        if (adNum != null) bundle.putInt(AdConfig.AD_KEY.AD_NUM.name(), adNum);
        return new AdSlot2("10000001", AdConfig.BUSINESS.COIN_VIDEO_EXIT, new AdConfig(AdConfig.BUSINESS.COIN_VIDEO_EXIT, bundle));
    }

    @Test
    public void adSlotsOfOneConfigGetTheirOwnAdsAndAClearedAdStillReportsItsInstall() {
        // The ad SDK is initialised with a test config built from the task manager.
        com.mdtmsdk.TMSDKContext.init(activity, new TestTmsConfig(manager));
        AdManagerImpl ads = new AdManagerImpl();
        // two task types on the same ad position: each slot gets the ads it asked for
        AdSlot2 first = videoExitSlot(1), second = videoExitSlot(2);
        // Both slots share one business position but ask for 1 and 2 ads; the result is keyed by
        // each slot's config.
        Map<AdConfig, List<StyleAdEntity>> got = ads.getMultPositionAdByList(List.of(first, second), 5000);
        assertEquals(1, got.get(first.getAdConfig()).size());
        assertEquals(2, got.get(second.getAdConfig()).size());
        // a later slot that sets no ad count asks for the default one
        assertEquals(1, AdConfigManager.getSimpleConfig(videoExitSlot(null)).adNum);

        StyleAdEntity ad = got.get(first.getAdConfig()).get(0);
        // Even after the ad is cleared, its install report depends only on whether its package is
        // installed: missing file first, success once installed.
        ads.clearAdEntity(ad);
        assertEquals(AdAppReportResult.APP_FILE_NOT_EXIST, ads.onAdAppInstall(ad));
        installApp(ad.mPkgName);
        assertEquals(AdAppReportResult.SUCCEED, ads.onAdAppInstall(ad));
    }

    @Test
    public void cplPageDownloadsInstallsOpensAndRemovesTheGame() throws Exception {
        init();
        // The server hands out a 2048-byte APK, so the download completes quickly.
        server.putFile("game.apk", new byte[2048], "application/vnd.android.package-archive");
        String game = "com.example.game";
        CplWebViewActivity page = Robolectric.buildActivity(CplWebViewActivity.class,
                new Intent().putExtra("URL", "http://ad.adplatform.example/cpl/list.html")).setup().get();
        // The page adds a sign parameter to the address it was given and, once loaded, calls the
        // page's refresh function.
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("?sign="));
        assertEquals("javascript:tellWebRefresh ()", shadowOf(page.webView).getLastEvaluatedJavascript());
        String link = "mdtec://downloadPackage?adid=5&packageName=" + game + "&appUrl=" + java.net.URLEncoder.encode(server.base() + "/files/game.apk", "UTF-8");
        follow(page.webView, link);
        // The bottom bar shows while downloading and hides once the file is complete, with the bar
        // at 100.
        assertEquals(android.view.View.VISIBLE, page.bottomBar.getVisibility());
        waitFor(() -> page.bottomBar.getVisibility() == android.view.View.GONE);
        assertEquals(100, page.progressBar.getProgress());
        Intent install = shadowOf(page).getNextStartedActivity();
        assertTrue(install.getData().getPath().endsWith("external_files/game.apk"));
        // Another package's install does not touch the game's file.
        page.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(new File(page.filePath).exists()); // another app's install leaves the game's APK

        installApp(game);
        page.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + game)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once the game is installed, the same download link opens the game instead.
        follow(page.webView, link);
        assertEquals(game, shadowOf(page).getNextStartedActivity().getComponent().getPackageName());
        page.lastPackageName = null;
        // isuninstall=1 asks through a dialog; confirming starts the system delete screen for the
        // game.
        follow(page.webView, link + "&isuninstall=1");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download).performClick();
        assertEquals("android.intent.action.DELETE", shadowOf(page).getNextStartedActivity().getAction());
        page.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + game)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Downloading, opening and removal each send their event types; two status reports carry
        // the ad id 5.
        waitFor(() -> received("/api/cpl/event").size() == 5 && received("/api/cpl/status").size() == 2);
        assertEquals(List.of("cpldown", "cplopen", "removeClick", "removeConfirm", "removeOk"),
                received("/api/cpl/event").stream().map(r -> r.get("type")).sorted().collect(java.util.stream.Collectors.toList()));
        assertEquals("5", received("/api/cpl/status").get(0).get("adid"));

        // The title bar's back button finishes the page.
        page.findViewById(R.id.tv_back).performClick();
        assertTrue(page.isFinishing());
    }

    /** The system WebView that the X5 WebView runs on under Robolectric. */
    static android.webkit.WebView system(com.tencent.smtt.sdk.WebView web) {
        return (android.webkit.WebView) web.getView();
    }

    @Test
    public void asoPageCountsTimeInTheTaskAppAndTellsThePage() throws Exception {
        init();
        grantUsageAccess();
        installApp(PKG);
        AsoWebViewActivity page = Robolectric.buildActivity(AsoWebViewActivity.class,
                new Intent().putExtra("TITLE", "ASO").putExtra("URL", "http://aso.example/task")).setup().get();
        // The page's X5 WebView is read through the system WebView it wraps.
        android.webkit.WebView web = system(AsoWebViewActivity.getWebView(page));
        assertEquals("http://aso.example/task", shadowOf(web).getLastLoadedUrl());
        // startTask launches the installed task app and begins counting its six-second duration.
        follow(web, "mdtec://startTask?id=95&package_name=" + PKG + "&duration=6");
        assertEquals(PKG, shadowOf(page).getNextStartedActivity().getComponent().getPackageName());
        shadowOf((android.app.usage.UsageStatsManager) page.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(PKG, System.currentTimeMillis(), android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Each second the app is on top adds one, so after 3 s the count is 3.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(3, AsoWebViewActivity.getCurrentTime(page));
        // The next 3 s reach the duration of 6: the page's script is told and monitor status 7 is
        // sent with task id 95.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("javascript:installSuccessCallback()", shadowOf(web).getLastEvaluatedJavascript());
        waitFor(() -> received("/api/aso/monitor").size() == 1);
        assertEquals("7", received("/api/aso/monitor").get(0).get("status"));
        assertEquals("95", received("/api/aso/monitor").get(0).get("applinkid"));

        // Hit-test type 8 is WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, an image inside a link;
        // it is saved like a plain image.
        shadowOf(web).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(8, server.base() + "/files/task_icon.png"));
        new AsoLongClickListener(page).onLongClick(web); // the listener the page sets; the WebView stand-in keeps none
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "task_icon.png");
        waitFor(saved::exists);
        // reload replaces the WebView after a short delay: the old one is destroyed and the new
        // one loads the same task address.
        follow(web, "mdtec://reload");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        android.webkit.WebView fresh = system(AsoWebViewActivity.getWebView(page));
        assertTrue(fresh != web && shadowOf(web).wasDestroyCalled());
        assertEquals("http://aso.example/task", shadowOf(fresh).getLastLoadedUrl());
        page.findViewById(R.id.tv_back).performClick();
        assertTrue(page.isFinishing());
    }

    static android.webkit.WebView tbsWeb(Activity page) {
        // The page adds its WebView as the first child of fl_web.
        return system((com.tencent.smtt.sdk.WebView) ((android.view.ViewGroup) page.findViewById(R.id.fl_web)).getChildAt(0));
    }

    @Test
    public void browserAdOpensItsDetailPageAndRewardsTheOpenedApp() throws Exception {
        init();
        grantUsageAccess();
        var list = Robolectric.buildActivity(TbsWebActivity.class,
                new Intent().putExtra("TITLE", "浏览任务").putExtra("URL", "http://tbs.example/list")).setup();
        android.webkit.WebView web = tbsWeb(list.get());
        // showDialog registers the ad's text, domain, key and the packages that count as its app.
        follow(web, "mdtec://showDialog?content=%E4%B8%8B%E8%BD%BD%E5%B9%B6%E6%89%93%E5%BC%80&domain=d1&adkey=k1&packageList=" + PKG);
        // A link followed on the list page is taken over, and about 600 ms later it opens a new
        // page with that address.
        assertTrue(follow(web, "http://tbs.example/item1"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Intent detail = shadowOf(list.get()).getNextStartedActivity();
        assertEquals("http://tbs.example/item1", detail.getStringExtra("URL"));
        // The list page is destroyed before the detail page is built.
        list.destroy();
        TbsWebActivity page = Robolectric.buildActivity(TbsWebActivity.class, detail).setup().get();
        // The detail page shows the registered ad's text in its dialog.
        assertEquals("下载并打开", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_describe)).getText().toString());
        // Links inside the detail page are left to the WebView.
        assertFalse(follow(tbsWeb(page), "http://tbs.example/item1/more"));

        installApp(PKG);
        shadowOf((android.app.usage.UsageStatsManager) page.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(PKG, System.currentTimeMillis(), android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Resets the dialog click throttle so the reward dialog is not suppressed.
        CommonDialog.lastClickTime = 0;
        page.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        waitFor(() -> { // the reward dialog shows 20 ms after the answer
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return "恭喜获得打开奖励50金币".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_describe)).getText());
        });
        // The ad's click, install and activation are reported once each; the reward request
        // carries the package and the ad key k1.
        waitFor(() -> received("/api/cpc/monitor").size() == 3);
        assertEquals(List.of("activate", "click", "install"),
                received("/api/cpc/monitor").stream().map(r -> r.get("event")).sorted().collect(java.util.stream.Collectors.toList()));
        assertEquals(PKG, received("/api/cpc/reward").get(0).get("pkg"));
        assertEquals("k1", received("/api/cpc/reward").get(0).get("adkey"));
    }

    @Test
    public void wechatPageSharesToMomentsAndFriendsAndReportsEach() throws Exception {
        init();
        manager.openWechatPage(activity);
        WechatTaskWebViewActivity page = Robolectric.buildActivity(WechatTaskWebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(manager.getPrefString("cpah5_url") + "&sign="));
        String share = "mdtec://wechatShare?id=12&content=%E6%9D%A5%E8%B5%9A%E9%92%B1";
        // The share link opens a popup and dims the window to half opacity.
        follow(web, share);
        assertEquals(0.5f, page.getWindow().getAttributes().alpha, 0);
        // Sharing to the timeline starts the share activity with the link's decoded content and
        // closes the popup, restoring full opacity.
        page.sharePopup.getContentView().findViewById(R.id.tv_share_moments).performClick();
        Intent moments = shadowOf(page).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", moments.getComponent().getClassName());
        assertEquals("来赚钱", moments.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(page.sharePopup.isShowing());
        assertEquals(1f, page.getWindow().getAttributes().alpha, 0);
        follow(web, share);
        page.sharePopup.getContentView().findViewById(R.id.tv_share_friend).performClick();
        // Each share choice posts one feedback report, so two arrive after both choices.
        waitFor(() -> received("/api/ads/feedback").size() == 2);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("WechatFriendShareCli", "WechatMomentsShareCli"),
                received("/api/ads/feedback").stream().map(r -> r.get("type")).sorted().collect(java.util.stream.Collectors.toList()));
        follow(web, share);
        // Cancel closes the popup without sharing.
        page.sharePopup.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(page.sharePopup.isShowing());
    }

    @Test
    public void cpaPageAsksForUsageAccessRefusesUnknownCoinTasksAndSaysWhenNoneAreOpen() throws Exception {
        init();
        manager.openCpaPage(activity);
        CpaWebActivity page = Robolectric.buildActivity(CpaWebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        android.webkit.WebView web = CpaWebActivity.getWebView(page);
        // Usage access is still denied here and the settings screen exists.
        usageAccessScreen();
        // Without usage access the item is not stored as a task; a dialog offers the settings
        // screen instead.
        follow(web, "mdtec://capItemClick?id=92&name=x");
        assertFalse(manager.getTasks().containsKey("92"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        grantUsageAccess();
        // An unknown key is refused with a toast naming it.
        follow(web, "mdtec://SGTaskReportOnClick?mUniqueKey=nope");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("订单id异常：nope", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // An answer that is not task data is passed to the page as code 0.
        new SgTaskPushRunnable(new SgTaskRequestCallback(page), "<html>error</html>").run(); // an error page instead of the tasks
        assertEquals("javascript:receiveSGTask({code:0})", shadowOf(web).getLastEvaluatedJavascript());

        // Switching to another account id, then fetching and submitting all its open tasks, leaves
        // none open.
        page.getSharedPreferences(AdConfigKeys.configPrefsName, 0).edit().putInt(AdConfigKeys.accountIdKey, 9002).commit();
        com.mdtmsdk.module.coin.CoinManager coins = com.mdtmsdk.ManagerCreator.getManager(com.mdtmsdk.module.coin.CoinManager.class);
        java.util.ArrayList<com.mdtmsdk.module.coin.CoinTaskType> open = new java.util.ArrayList<>();
        coins.GetTasks(page.getCoinInfo(), null, open);
        java.util.ArrayList<com.mdtmsdk.module.coin.CoinTask> all = new java.util.ArrayList<>();
        open.forEach(t -> all.addAll(t.coinTasks));
        coins.SubmitBatchTask(page.getCoinInfo(), all, new java.util.ArrayList<>());
        follow(web, "mdtec://getSGTask");
        // With no open tasks the page gets code 0, and a feedback report of type sgtask.gettasks
        // is posted.
        waitFor(() -> "javascript:receiveSGTask({code:0})".equals(shadowOf(web).getLastEvaluatedJavascript())
                && !received("/api/ads/feedback").isEmpty());
        assertEquals("sgtask.gettasks", received("/api/ads/feedback").get(0).get("type"));
    }

    @Test
    public void cplDownloadThatFailsHidesTheBarAndSaysSo() throws Exception {
        init();
        // No URL extra is given; only the download link is used.
        CplWebViewActivity page = Robolectric.buildActivity(CplWebViewActivity.class, new Intent()).setup().get();
        // The server serves no file at this address, so the download fails, the bar hides and a
        // failure toast shows.
        follow(page.webView, "mdtec://downloadPackage?adid=6&packageName=com.example.none&appUrl="
                + java.net.URLEncoder.encode(server.base() + "/files/none.apk", "UTF-8"));
        assertEquals(android.view.View.VISIBLE, page.bottomBar.getVisibility());
        waitFor(() -> page.bottomBar.getVisibility() == android.view.View.GONE);
        assertEquals("下载失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoCoinTaskIsSubmittedWhenItsPageWasWatchedLongEnough() throws Exception {
        CpaWebActivity page = openCpaPage();
        android.webkit.WebView web = CpaWebActivity.getWebView(page);
        follow(web, "mdtec://getSGTask");
        waitFor(() -> CpaWebActivity.getTaskListBean(page) != null);
        // Picks the first task of type 104; its click opens the video page.
        var video = CpaWebActivity.getTaskListBean(page).stream().filter(b -> b.getTask_type() == 104).findFirst().get();
        follow(web, "mdtec://SGTaskReportOnClick?mUniqueKey=" + video.getmUniqueKey());
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertTrue(opened.getStringExtra("video_url").startsWith("http://cpah5.example/#/video?params="));
        Robolectric.buildActivity(com.drabevia.sdk.mdsdk.shouguan.VideoWebview.class, opened).setup();
        // Idling for the page's DURATION_H5 seconds counts as watching long enough, after which
        // the task is submitted and confirmed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(opened.getIntExtra("DURATION_H5", 0)));
        waitFor(() -> "javascript:refreshPage()".equals(shadowOf(web).getLastEvaluatedJavascript()));
        Map<String, String> submitted = received("/api/sgtask/submitbatchtask").get(0);
        assertEquals("104", submitted.get("taskType"));
        assertTrue(submitted.get("submitTasks").contains(video.getOrder_id()));
        assertEquals(video.getOrder_id(), received("/api/sgtask/orderok").get(0).get("order_id"));
    }

    @Test
    public void mainActivityStartsBothTaskSdksOnceAndReleasesThemOnExit() throws Exception {
        // The first SDK's singleton is reset too, because the main activity starts both SDKs.
        app.ad.task.AsoManager.instance = null;
        app.ad.task.AsoManager.testMode = true;
        int[] tokens = countTokens();
        var main = Robolectric.buildActivity(com.cydetia.app.activity.MainActivity.class).setup();
        // Pausing and resuming must not start either SDK again.
        main.pause().resume();
        // Three appinits: one from the first SDK and two from this one, plus one mdic per SDK and
        // a token for each appinit answer.
        waitFor(() -> received("/api/ads/appinit").size() == 3 && received("/api/ads/mdic").size() == 2 && tokens[0] == 3);
        assertEquals(List.of("1.3.8.0", "2.3.2.6", "2.3.2.6"), received("/api/ads/appinit").stream()
                .map(r -> r.get("version")).sorted().collect(java.util.stream.Collectors.toList()));
        // The main activity initialises both SDKs with user id "0".
        assertTrue(received("/api/ads/appinit").stream().allMatch(r -> "0".equals(r.get("cuid"))));
        main.destroy();
        // Destroying the main activity releases this SDK, which unregisters its package receiver.
        assertFalse(packageReceiverRegistered());
    }
}
