/*
 * Exercises the game tab's task-wall WebView inside MainActivity. Each test launches the activity
 * with a fixed Android ID and an empty media user id, then takes the first container's
 * GameFragment, its WebView and the JavaScript object registered as "android". The tests act
 * through the WebViewClient, fragment transactions, reflective bridge calls, package broadcasts
 * and the stub server. They check loaded URLs, started intents and the JavaScript sent back to the
 * page, and set login state per test through EEUIConfig.
 */
package com.cydetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.component.dly.xzzq_ywsdk.YwSDK;
import com.component.dly.xzzq_ywsdk.YwSDK_MyDownloadService;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.cydetia.app.activity.LoginActivity;
import com.cydetia.app.activity.MainActivity;
import com.cydetia.app.base.config.EEUIConfig;
import com.cydetia.app.fragment.GameFragment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class GameFragmentTest extends AppTestBase {
    MainActivity activity;
    GameFragment game;
    WebView web;
    /**
     * Kept as a plain Object; its methods are reached only through call.
     */
    Object bridge;

    @Before
    public void launch() {
        // A fixed ID lets the bridge's device answers be compared with "a1b2c3".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The SDK holds this value in its companion, so it is reset here for every test; the
        // permission test then expects the grant to set it to "0".
        YwSDK.Companion.setMMediaUserId("");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted main-looper work so the fragment's views exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        game = (GameFragment) activity.getContainers().get(0).getFragment();
        web = game.mRootView.findViewById(R.id.web_view);
        bridge = shadowOf(web).getJavascriptInterface("android");
    }

    /**
     * Matches only on name and argument count, among methods declared on the target's own class;
     * setAccessible also lets non-public methods be invoked.
     */
    static Object call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        // A renamed bridge method therefore fails the test instead of quietly returning null.
        throw new NoSuchMethodException(name);
    }

    @Test
    public void taskWallAsksPermissionsAndLoadsWithLoadingView() {
        // Before permissions are answered, the page is base_url followed by the SDK's supplement
        // URL.
        assertEquals(GameFragment.base_url + YwSDK.Companion.getSupplementUrl(), shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(android.Manifest.permission.READ_PHONE_STATE));

        // Every result is 0 (PERMISSION_GRANTED), one per requested permission. The media user id
        // then becomes "0" and the page reloads with mediaUserId=0&platform=android.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0});
        assertEquals("0", YwSDK.Companion.getMMediaUserId());
        assertEquals(GameFragment.base_url + "mediaUserId=0&platform=android", shadowOf(web).getLastLoadedUrl());

        View loading = game.mRootView.findViewById(R.id.loading);
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://yuwan.example/", null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://yuwan.example/");
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void onlyTheTaskWallsOwnPagesOpenBesideTheBridge() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A page on the task wall's own host is loaded in place, and the override still returns
        // true.
        String page = "https://yuwan.xinliangxiang.com/task?id=1";
        assertTrue(client.shouldOverrideUrlLoading(web, page));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Any other URL also returns true but leaves the WebView's URL unchanged; it goes out as
        // an intent carrying that URL as data.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.example/a"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://news.example/a", shadowOf(activity).getNextStartedActivity().getDataString());
        // From here, starting an intent that no activity resolves throws, so the weixin scheme
        // checks that an unhandled link is still consumed without crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business"));
    }

    @Test
    public void viewComesBackAfterDetachAndLatePageEventsAreIgnored() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Detaching and reattaching recreates the fragment's view, so a new WebView replaces the
        // old one.
        activity.getSupportFragmentManager().beginTransaction().detach(game).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(game).commitNow();
        assertTrue(game.mRootView.findViewById(R.id.web_view) != web);
        activity.getSupportFragmentManager().beginTransaction().remove(game).commitNow();
        // The old client gets page events after the fragment is removed; with no assertion, the
        // test passes as long as they don't throw.
        client.onPageStarted(web, "https://yuwan.example/", null);
        client.onPageFinished(web, "https://yuwan.example/");
    }

    @Test
    public void jsBridgeAnswersDeviceAndAppQuestions() throws Exception {
        // Logged in as user 7, so bridge calls are answered rather than redirected to login.
        EEUIConfig.INSTANCE.login("7", "t7");
        // getImei answers with the Android ID as well.
        assertEquals("a1b2c3", call(bridge, "getImei"));
        assertEquals("a1b2c3", call(bridge, "getAndroidId"));
        assertTrue(((String) call(bridge, "getAppInfos")).contains(activity.getPackageName()));
        assertTrue(((String) call(bridge, "getDevicesInfo")).contains("\"androidId\":\"a1b2c3\""));
        // The UUID stays the same across calls.
        assertEquals(call(bridge, "getUUid"), call(bridge, "getUUid"));
        assertEquals(true, call(bridge, "isInstall", activity.getPackageName()));
        assertEquals(false, call(bridge, "isInstall", "com.not.installed"));

        assertEquals(false, call(bridge, "launchAppByPackageName", "com.not.installed"));
        // Launching the app's own package starts MainActivity.
        assertEquals(true, call(bridge, "launchAppByPackageName", activity.getPackageName()));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Uninstalling goes through the application context as ACTION_DELETE on a package: URI.
        call(bridge, "uninstallApplication", "com.example.game");
        Intent uninstall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.game", uninstall.getDataString());

        call(bridge, "closeCurrentUI");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guestIsSentToLoginBeforeInstallChecks() throws Exception {
        // With no user logged in, an install check opens LoginActivity for a result.
        EEUIConfig.INSTANCE.logout();
        call(bridge, "isInstall", "com.not.installed");
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void downloadInstallAndPackageEventsReachThePage() throws Exception {
        EEUIConfig.INSTANCE.login("7", "t7");
        byte[] apk = new byte[20_000];
        // The body is compared byte for byte after the download, so only its length and its first
        // byte are set.
        apk[0] = 'P';
        server.putFile("game.apk", apk, "application/vnd.android.package-archive");
        // The download URL points at the stub server's files path, where the body above is served.
        String json = "{\"taskId\":\"t1\",\"downloadUrl\":\"" + server.base() + "/files/game.apk\",\"appName\":\"game\","
                + "\"packageSize\":\"0.02\",\"packageName\":\"com.example.game\",\"userTaskDataId\":\"u1\"}";
        call(bridge, "startDownloadTask", json, "download");

        // The bridge only starts the download service. Robolectric does not run it, so the test
        // builds the service from that intent and calls startCommand itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(YwSDK_MyDownloadService.class, service).create().startCommand(0, 1);
        // The download finishes in the background and reports to the page on the main looper,
        // which waitFor keeps idling.
        waitFor(() -> "javascript:download_result(\"success\")".equals(shadowOf(web).getLastEvaluatedJavascript()));
        File file = new File(YwSDK_MyDownloadService.DOWNLOAD_PATH, "game.apk");
        assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(file.toPath())));
        // The shared progress value ends at 100 once the whole file has arrived.
        assertEquals(100, GameFragment.mDownloadProgress);

        call(bridge, "installApp", json);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Adding and then removing the same package should send "installed" and then "uninstalled"
        // to the page; idling delivers each broadcast to its receiver.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:download_result(\"installed\")", shadowOf(web).getLastEvaluatedJavascript());
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:download_result(\"uninstalled\")", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void openShowsTaskWallInItsOwnActivity() {
        // The query string given to open is appended to base_url inside YwSDK_WebActivity's own
        // WebView.
        new GameFragment.Companion().open(activity, "mediaUserId=9");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YwSDK_WebActivity.class.getName(), intent.getComponent().getClassName());
        YwSDK_WebActivity page = Robolectric.buildActivity(YwSDK_WebActivity.class, intent).setup().get();
        assertEquals(GameFragment.base_url + "mediaUserId=9", shadowOf(page.webView).getLastLoadedUrl());
    }
}
