/*
 * Covers the SDK's stand-alone pages, each built as a Robolectric activity from its start intent
 * and driven through its web clients or views. One test each covers the permission page and its
 * tip overlay, and the JS task page's steps and countdown. Others cover the CPL page's download,
 * install, launch and file chooser, the screenshot page's sub-pages, dialogs on a finishing host,
 * and the manager's release. Tests that talk to the server call init() first so the manager has
 * its parameters. Checks read the server's received requests, toasts, the latest dialog and the
 * intents each shadow recorded.
 */
package com.cydetia.app.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cydetia.app.server.TaskServer;
import com.drabevia.sdk.mdsdk.CplWebViewActivity;
import com.drabevia.sdk.mdsdk.JsWebActivity;
import com.drabevia.sdk.mdsdk.PermissionActivity;
import com.drabevia.sdk.mdsdk.R;
import com.drabevia.sdk.mdsdk.ScreenShotWebViewActivity;
import com.drabevia.sdk.mdsdk.TipActivity;
import com.drabevia.sdk.mdsdk.common.AdData;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ad.task.AsoManager;
import app.ad.task.TipDialog;
import app.ad.task.ads.award.AwardDialog;

/** The usage-access guide, the JS task page, the CPL game page, the screenshot page and the release. */
public class PagesTest extends V1TestBase {
    @Test
    public void permissionPageGuidesToUsageAccessAndClosesWhenDismissed() throws Exception {
        init();
        // Without the grant, the page opens the guide dialog as soon as it is set up.
        usageAccess(false);
        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请开启趣味赚有权查看使用情况权限", ((TextView) dialog.findViewById(R.id.tv_describe)).getText().toString());
        TextView button = dialog.findViewById(R.id.tv_download);
        button.performClick();
        // One press starts two activities, the tip overlay first and the usage-access settings
        // second, so the two getNextStartedActivity calls must come in this order.
        Intent tip = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        // After 1200 ms on the main looper, the same button turns into the confirm button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("设置好了", button.getText().toString());
        // Pressing confirm while access is still not granted shows a toast and closes the page.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还没有设置好哦", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());

        TipActivity overlay = Robolectric.buildActivity(TipActivity.class, tip).setup().get();
        assertEquals("请找到 [趣味赚] 应用，并开启权限", ((TextView) overlay.findViewById(R.id.mdtec_tv_app_name)).getText().toString());
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; a single
        // touch down on the content closes the overlay.
        overlay.contentLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(overlay.isFinishing());
    }

    @Test
    public void jsTaskGoesThroughItsStepsCountsDownOnScrollAndAwards() throws Exception {
        AsoManager manager = init();
        List<AdData> list = new ArrayList<>();
        // The ad list loads asynchronously; three ads arrive, and the first one is the JS task.
        manager.adManager.loadAdPage(activity, new InitAndListTest.Listener(list), 1, 1, 10);
        waitFor(() -> list.size() == 3);
        manager.handleAdClick(activity, list.get(0), 0);
        JsWebActivity page = Robolectric.buildActivity(JsWebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // A back press during the task leaves the page open.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        WebView web = page.webView;
        // The first load is the search URL with the ad's keyword percent-encoded.
        assertEquals("https://m.baidu.com/s?word=%E8%B6%A3%E5%91%B3", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A page start on the search host moves the task to step S2 and asks the user to tap a
        // result; the report carries the ad id.
        client.onPageStarted(web, "https://m.baidu.com/s?word=x", null);
        assertEquals("点击一条搜索结果", page.promptText.getText().toString());
        assertEquals("js1", await("/api/ads/jstask", "step", "S2").get("adId"));
        // A page start on another host counts as the opened result: the prompt asks for five
        // seconds of scrolling and step S3 is reported.
        client.onPageStarted(web, "https://news.example/article", null);
        assertEquals("上下滑动浏览5秒", page.promptText.getText().toString());
        await("/api/ads/jstask", "step", "S3");

        // A move event on the web view starts the countdown: the progress bar appears with max 5,
        // one step per second.
        shadowOf(web).getOnTouchListener().onTouch(web, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertEquals(5, page.progressBar.getMax());
        // Six seconds cover the five-second countdown with one to spare; afterwards the page
        // reports "done" and the award dialog shows the coins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("任务已完成", page.promptText.getText().toString());
        await("/api/ads/jstask", "step", "done");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("+20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_award_coins)).getText().toString());
        // Once the task is done, a back press closes the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void cplPageDownloadsInstallsAndLaunchesTheGameAndReportsIt() throws Exception {
        init();
        // The page reads its target from the "URL" extra.
        Intent start = new Intent(app, CplWebViewActivity.class).putExtra("URL", "http://cpl.example/game.html");
        CplWebViewActivity page = Robolectric.buildActivity(CplWebViewActivity.class, start).setup().get();
        // The URL gains cid, cuid and imei from initParams and the device: the app id, this test's
        // user and the "dev1" device id set in the base.
        assertTrue(page.urlHelper.getUrl(start).startsWith("http://cpl.example/game.html?cid=YOUR_APP_ID&cuid=" + user + "&imei=dev1"));
        WebView web = page.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Plain https links return false, so the web view loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://cpl.example/rules.html"));
        String link = "mdtec://downloadPackage?appUrl=http://testad.example/files/task_app.apk&packageName=com.example.cplgame&mAdid=77";
        // offsets saved by earlier downloads: this one's server answers it whole, the other is kept
        SharedPreferences offsets = app.getSharedPreferences("download_file", Context.MODE_PRIVATE);
        offsets.edit().putInt("http://testad.example/files/task_app.apk", 50).putInt("http://other.example/b.apk", 30).apply();
        assertTrue(client.shouldOverrideUrlLoading(web, link));
        assertEquals(View.VISIBLE, page.bottomLayout.getVisibility());
        assertEquals("77", await("/api/cpl/event", "type", "cpldown").get("adId"));
        // The bar hides when the download ends, and the installer is started on the saved file.
        waitFor(() -> page.bottomLayout.getVisibility() == View.GONE);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Byte-for-byte equality with the resource shows the stored offset of 50 did not cut or
        // shift the file.
        assertArrayEquals(TaskServer.class.getResourceAsStream("task_app.apk").readAllBytes(), Files.readAllBytes(new File(page.filePath).toPath()));
        assertEquals(30, offsets.getInt("http://other.example/b.apk", 0));

        // Installing an unrelated package leaves the downloaded APK in place.
        install("com.example.other");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(page.filePath).exists());
        // Installing the game's own package reports status 1 for the ad.
        install("com.example.cplgame");
        assertEquals("77", await("/api/cpl/status", "status", "1").get("adId"));
        // With the package installed, the same link no longer downloads: it reports cplopen and
        // launches the game.
        client.shouldOverrideUrlLoading(web, link);
        await("/api/cpl/event", "type", "cplopen");
        assertEquals("com.example.cplgame", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // The holder starts with an empty array rather than null, so the null check below proves
        // the callback was actually called with null.
        Uri[][] picked = {{}};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        // The chooser is started for a result; an OK result with no data hands null to the page's
        // callback.
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertNull(picked[0]);

        // a chat link on a device without a chat app
        shadowOf(app).checkActivities(true);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent;
        // the link must still return true, so the page absorbs that failure.
        assertTrue(client.shouldOverrideUrlLoading(web, "mqqwpa://im/chat?chat_type=wpa&uin=10001"));
    }

    @Test
    public void screenshotPageOpensSubPagesPicksAnImageAndClosesAllPages() {
        Intent start = new Intent(app, ScreenShotWebViewActivity.class).putExtra("webview_url", "http://shot.example/1");
        ScreenShotWebViewActivity page = Robolectric.buildActivity(ScreenShotWebViewActivity.class, start).setup().get();
        WebView web = page.webView;
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "mdtec://page?jumpNewPage=1&title=%E6%88%AA%E5%9B%BE%E4%BA%8C%2050%25&pageUrl=http://shot.example/2"));
        Intent sub = shadowOf(page).getNextStartedActivity();
        assertEquals("http://shot.example/2", sub.getStringExtra("webview_url"));
        // The title is decoded once: %20 becomes a space and %25 a percent sign, ending in " 50%".
        assertEquals("截图二 50%", sub.getStringExtra("TITLE"));
        ScreenShotWebViewActivity second = Robolectric.buildActivity(ScreenShotWebViewActivity.class, sub).setup().get();

        // Here the holder starts as null and is filled by each callback.
        Uri[][] picked = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        // peek leaves the chooser request on the list, so the same intent can be answered twice
        // below.
        Intent chooser = shadowOf(page).peekNextStartedActivityForResult().intent;
        Uri shot = Uri.parse("content://media/external/images/2");
        // An OK result whose data is an image URI passes that URI to the callback as a one-element
        // array.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(shot));
        assertEquals(shot, picked[0][0]);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        // A second request answered with no data gives the callback null, replacing the earlier
        // array.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertNull(picked[0]);

        shadowOf(second.webView).getWebViewClient().shouldOverrideUrlLoading(second.webView, "mdtec://finishPage");
        // Idling runs any work the close posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void dialogsOfAFinishingPageShowNothing() {
        // The host is finished before either dialog is asked to show.
        activity.finish();
        new TipDialog(activity, null, "请开启趣味赚有权查看使用情况权限", null).show("", "");
        new AwardDialog(activity, null).showAward("20");
        // Null here means neither dialog was shown, since Robolectric clears the latest dialog
        // between tests.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void releaseStopsWatchingInstallsAndCancelsDownloads() throws Exception {
        DownloadManager dm = app.getSystemService(DownloadManager.class);
        // A download the SDK did not start is queued first; only the id from the manager's own map
        // is checked below.
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://other.example/a.apk")));
        AsoManager manager = init();
        List<AdData> page = new ArrayList<>();
        manager.showPage(activity, new InitAndListTest.Listener(page), 1, 10);
        waitFor(() -> page.size() == 2);
        // Clicking the second ad of the page starts its download.
        manager.handleAdClick(activity, page.get(1), 0);
        waitFor(() -> !manager.getDownloadIds().isEmpty());
        long id = manager.getDownloadIds().keySet().iterator().next();
        // release removes the manager's download requests, and unregisters and clears its install
        // receiver.
        manager.release();
        assertEquals(null, shadowOf(dm).getRequest(id));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(w -> w.broadcastReceiver == manager.installReceiver));
        assertEquals(null, manager.installReceiver);
    }
}
