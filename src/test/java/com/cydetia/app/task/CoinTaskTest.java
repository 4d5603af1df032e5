/*
 * Tests the coin-task flow of the v1 task SDK. loadCoinTasks initialises the manager and builds an
 * SgCpaPresenter whose Events callback records tasks into list and download events into events,
 * then waits for the two tasks (types 103 and 104). The tests follow the install task through
 * download, install, foreground check, submit, order confirmation and reward dialog, and the video
 * task through its watch timer, submit, reward and landing page. They also cover the error report
 * when the task list fails. Server requests are matched by path and field through await and
 * received.
 */
package com.cydetia.app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.drabevia.sdk.mdsdk.R;
import com.drabevia.sdk.mdsdk.common.AdData;
import com.drabevia.sdk.mdsdk.shouguan.ShouGuanWebActivity;
import com.drabevia.sdk.mdsdk.shouguan.VideoWebview;
import com.tmsdk.ManagerCreator;
import com.tmsdk.module.coin.CoinManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ads.cpa.presenter.SgCpaPresenter;
import app.ad.task.AsoManager;

/** The coin-task list, task 103 with its reward, task 104 and the error report. */
public class CoinTaskTest extends V1TestBase {
    /**
     * Download and empty callbacks in the order they arrive, as "start key", "progress key
     * percent", "success key" or "empty".
     */
    final List<String> events = new ArrayList<>();
    /**
     * Tasks delivered through onLoadAdSuccess, in server order.
     */
    final List<AdData> list = new ArrayList<>();
    /**
     * Set by loadCoinTasks; used for clicks and to reach the presenter the manager holds.
     */
    AsoManager manager;

    /**
     * Creating the presenter starts the task-list load. Waiting for two tasks means the success
     * callback has fired before any test clicks.
     */
    SgCpaPresenter loadCoinTasks() throws Exception {
        manager = init();
        SgCpaPresenter presenter = new SgCpaPresenter(activity);
        presenter.setCallback(new Events());
        waitFor(() -> list.size() == 2);
        return presenter;
    }

    @Test
    public void coinTaskListIsMadeFromTheTmsTasksAndPostedOnce() throws Exception {
        SgCpaPresenter presenter = loadCoinTasks();
        assertSame(presenter, manager.adManager.getCpaPresenter());
        assertEquals("4", list.get(0).getType());
        assertEquals(103, list.get(0).getTask_type());
        assertEquals("金币乐园", list.get(0).getName());
        assertEquals(104, list.get(1).getTask_type());
        // Only one usertask request carries this user's cuid, so the list is fetched and posted
        // once.
        assertEquals(1, received("/api/sgtask/usertask").stream().filter(r -> user.equals(r.get("cuid"))).count());
        assertEquals("com.tmsdk.ad.app1", list.get(0).getPackage_name());
        assertEquals("onAdDisplay", await("/api/sgtask/monitor", "taskType", "103").get("reportType"));
    }

    @Test
    public void installTaskDownloadsInstallsOpensSubmitsAndRewards() throws Exception {
        DownloadManager dm = app.getSystemService(DownloadManager.class);
        // An unrelated download is enqueued first, so the task's download is not the only one and
        // lastDownload has to pick the highest id.
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://other.example/a.apk"))); // ids start at 1, as on a device
        loadCoinTasks();
        // Usage access is granted before the click because the install task later checks which app
        // is in the foreground.
        usageAccess(true);
        manager.handleAdClick(activity, list.get(0), 0);
        await("/api/sgtask/monitor", "reportType", "onAdAppDownloadStart");
        // progress is polled each second under the task's key (the stand-in download manager gives no sizes: 0 %)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Events carry the task's unique key: one start, then one 0% progress per elapsed second.
        String key = list.get(0).getmUniqueKey();
        assertEquals(List.of("start " + key, "progress " + key + " 0", "progress " + key + " 0"), events);
        long id = lastDownload();
        // A completion broadcast for id + 1 belongs to another download and must be ignored; the
        // real completion follows.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1)); // another download's
        shadowOf(Looper.getMainLooper()).idle();
        completeDownload(id);
        await("/api/sgtask/monitor", "reportType", "onAdAppDownloadSucceed");
        // Success starts the installer with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());

        // the task app comes to the front only after the first look at the foreground
        install("com.tmsdk.ad.app1");
        await("/api/sgtask/monitor", "reportType", "onAdAppInstall");
        shadowOf(Looper.getMainLooper()).idle();
        // Idling 4 seconds lets the foreground polling see the task app and submit task 103. The
        // order id joins 9001 with the task type, and the server confirms it through orderok.
        top("com.tmsdk.ad.app1", "com.tmsdk.ad.app1.Main");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(await("/api/sgtask/submitbatchtask", "taskType", "103").get("submitTasks").contains("9001-103"));
        await("/api/sgtask/orderok", "order_id", "9001-103");
        // The task reaches the coin manager exactly once.
        assertEquals(1, ManagerCreator.getManager(CoinManager.class).submittedTasks().size());
        Dialog reward = waitForDialog();
        assertEquals("应用已体验完成，奖励已发放", ((TextView) reward.findViewById(R.id.tv_describe)).getText().toString());
    }

    @Test
    public void videoTaskCountsTheWatchSubmitsAndOpensTheAdPage() throws Exception {
        loadCoinTasks();
        usageAccess(true);
        manager.handleAdClick(activity, list.get(1), 0);
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertTrue(start.getStringExtra("video_url").startsWith("http://cpah5.example/#/video?params="));
        VideoWebview video = Robolectric.buildActivity(VideoWebview.class, start).setup().get();
        // Idling 15 seconds lets the watch timer finish, so the submit reports displayTime 15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("15", await("/api/sgtask/submitbatchtask", "taskType", "104").get("displayTime"));
        Dialog reward = waitForDialog();
        assertEquals("视频已看完，奖励已发放", ((TextView) reward.findViewById(R.id.tv_describe)).getText().toString());
        // After the reward, the video page is told the task status for its order id through
        // javascript.
        assertEquals("javascript:taskStatus('1','9001-104')", shadowOf(video.webView).getLastEvaluatedJavascript());

        // A jumpNewPage link opens ShouGuanWebActivity with pagUrl as its URL extra and reports
        // onAdClick.
        shadowOf(video.webView).getWebViewClient().shouldOverrideUrlLoading(video.webView,
                "mdtec://jumpNewPage?pagUrl=http://ad.example/landing&fromClose=1");
        Intent page = shadowOf(video).getNextStartedActivity();
        assertEquals(ShouGuanWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://ad.example/landing", page.getStringExtra("URL"));
        assertEquals("onAdClick", await("/api/sgtask/monitor", "toNewPage", "1").get("reportType"));
        ShouGuanWebActivity ad = Robolectric.buildActivity(ShouGuanWebActivity.class, page).setup().get();
        // A tel: link is handed to a started activity with the same data instead of being loaded
        // in the page.
        shadowOf(ad.webView).getWebViewClient().shouldOverrideUrlLoading(ad.webView, "tel:10086");
        assertEquals("tel:10086", shadowOf(ad).getNextStartedActivity().getDataString());
    }

    @Test
    public void failingTmsTaskListIsReportedAndEmpty() throws Exception {
        // Without init the task list fails: an error report with ErrorCode -1 is sent and
        // onAdEmpty is called.
        SgCpaPresenter presenter = new SgCpaPresenter(activity);
        presenter.setCallback(new Events());
        assertEquals("-1", await("/api/sgtask/error", "type", "sgtask.gettasks").get("ErrorCode"));
        waitFor(() -> events.contains("empty"));
    }

    /**
     * Polls the download manager's requests for ids 0 to 49 and returns the highest id that has
     * one, waiting until at least one exists, so -1 is never returned. For example, with the
     * unrelated download at 1 and the task's at 2, it returns 2.
     */
    long lastDownload() throws InterruptedException {
        DownloadManager dm = app.getSystemService(DownloadManager.class);
        long[] id = {-1};
        waitFor(() -> {
            for (long i = 0; i < 50; i++) {
                if (shadowOf(dm).getRequest(i) != null) id[0] = i;
            }
            return id[0] >= 0;
        });
        return id[0];
    }

    /**
     * Waits until a dialog is both created and showing, since the reward dialog appears after
     * asynchronous server calls.
     */
    Dialog waitForDialog() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Records only the callbacks the tests check; displayed, clicked and error callbacks are
     * ignored.
     */
    class Events implements SgCpaPresenter.PresenterCallback {
        public void onLoadAdSuccess(List<AdData> adDatas) { list.addAll(adDatas); }
        public void onAdDisplayed(String key) { }
        public void onAdEmpty() { events.add("empty"); }
        public void onAdClicked(String key) { }
        public void onDownloadProgress(String key, int progress) { events.add("progress " + key + " " + progress); }
        public void onDownloadSuccess(String key) { events.add("success " + key); }
        public void onDownloadError(String key) { }
        public void onDownloadStart(String key) { events.add("start " + key); }
    }
}
