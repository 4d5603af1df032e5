/*
 * Runs the v1 SDK's main task from the host activity, from the click through download, install and
 * launch to the watched play time and the submit. firstTask() loads the first page of ads and
 * returns the first one; downloadId() waits for the download the click starts. Each test then
 * plays the system's part: the download finishing, the package arriving, the app coming to the
 * foreground. It checks the status reports the server got along the way: 2 when downloading, 3
 * when downloaded, 4 when installed, 7 for a watched activity and 5 after the submit.
 */
package com.cydetia.app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.drabevia.sdk.mdsdk.R;
import com.drabevia.sdk.mdsdk.TipActivity;
import com.drabevia.sdk.mdsdk.common.AdData;
import com.drabevia.sdk.mdsdk.monitor.MonitorService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ad.task.AsoManager;
import app.ad.task.MessageCallback;
import app.ad.task.MonitorTask;
import app.ad.task.TaskResultCallback;
import app.ad.task.cache.AdBeanCache;

/** Starting a task; its download, install and reports; watching the task app and submitting. */
public class TaskFlowTest extends V1TestBase {
    /**
     * Set by firstTask(), which every test calls first.
     */
    AsoManager manager;

    AdData firstTask() throws Exception {
        manager = init();
        List<AdData> page = new ArrayList<>();
        manager.showPage(activity, new InitAndListTest.Listener(page), 1, 10);
        // showPage is asynchronous: the listener fills the list when the two ads of page 1 arrive.
        waitFor(() -> page.size() == 2);
        return page.get(0);
    }

    long downloadId() throws InterruptedException {
        waitFor(() -> !manager.getDownloadIds().isEmpty());
        // With one task started, the first key of the id map is its download.
        return manager.getDownloadIds().keySet().iterator().next();
    }

    @Test
    public void clickAsksForUsageAccessThenQueriesAndDownloads() throws Exception {
        AdData ad = firstTask();
        usageAccess(false);
        // Without the grant, the click shows the guide dialog instead of downloading.
        manager.handleAdClick(activity, ad, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请开启趣味赚有权查看使用情况权限", ((TextView) dialog.findViewById(R.id.tv_describe)).getText().toString());
        TextView button = dialog.findViewById(R.id.tv_download);
        button.performClick();
        Intent tip = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(TipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("趣味赚", tip.getStringExtra("name"));
        // After 1200 ms the button becomes the confirm button; this is checked before the grant
        // changes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals("设置好了", button.getText().toString());

        usageAccess(true);
        // Access is now granted, so the confirm press closes the dialog and starts the task.
        button.performClick();
        assertFalse(dialog.isShowing());
        long id = downloadId();
        await("/api/ads/appismy", "applinkid", "1001");
        // The download is named after the ad, name plus ".apk", and kept pending under the ad id
        // 1001 until it finishes.
        assertEquals("开心消消.apk", manager.getDownloadIds().get(id));
        assertEquals("1001", manager.getPendingDownloads().get(id));
        assertEquals("com.example.taskapp", AdBeanCache.get().getPackageName());
        // The task's package is cached in AdBeanCache, and MonitorService is started to watch it.
        assertEquals(MonitorService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        await("/api/ads/monitor", "status", "2");
    }

    @Test
    public void completedDownloadIsReportedInstalledAndTheInstallReported() throws Exception {
        AdData ad = firstTask();
        manager.handleAdClick(activity, ad, 0);
        // completeDownload plays the download manager's part and sends the completion broadcast
        // with this id.
        File apk = completeDownload(downloadId());
        waitFor(() -> "下载成功，开始安装".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1001", await("/api/ads/monitor", "status", "3").get("applinkid"));
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(apk.length() > 0);

        // The install broadcast makes the manager report status 4 with the package and launch the
        // app through its launcher activity.
        install("com.example.taskapp");
        assertEquals("com.example.taskapp", await("/api/ads/monitor", "status", "4").get("package"));
        assertEquals("com.example.taskapp", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void timeAndActivitiesInTheTaskAppSubmitTheTask() throws Exception {
        AdData ad = firstTask();
        manager.handleAdClick(activity, ad, 0);
        downloadId();
        List<String> result = new ArrayList<>();
        // Replaces the task callback so the submit's outcome can be seen: on success, onResult
        // receives the package.
        manager.currentTask = new MessageCallback() {
            public void onError(String str) { result.add("error"); }
            public void onResult(String str) { result.add(str); }
        };
        // The task app is put in the foreground, on GameActivity, before the service starts.
        top("com.example.taskapp", "com.example.taskapp.GameActivity");
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<MonitorService> service = Robolectric.buildService(MonitorService.class).create().startCommand(0, 1);
        await("/api/ads/monitor", "status", "7");
        // the report is sent before the tick matches the activity
        waitFor(() -> AdBeanCache.get().getActivities().isEmpty());
        service.destroy();
        // The active time counted while the service ran is about 3 seconds, within 0.1.
        assertEquals(3.0, AdBeanCache.get().getActiveTime(), 0.1);

        // Running MonitorTask directly submits the task: the addrecord request carries status 1,
        // then status 5 is reported and the callback gets the package.
        new MonitorTask(app).run();
        assertEquals("1", await("/api/ads/addrecord", "applinkid", "1001").get("status"));
        await("/api/ads/monitor", "status", "5");
        waitFor(() -> result.contains("com.example.taskapp"));
        // The monitor flag is cleared once the submit is done.
        assertFalse(MonitorTask.monitoring);
        // the answer, or a network failure, leaves the thread that got it free
        TaskResultCallback answer = new TaskResultCallback(new MonitorTask(app), "1001", AdBeanCache.get(), null);
        for (Runnable call : new Runnable[]{() -> answer.onSuccess("{\"code\":0}"), answer::onFailure}) {
            Thread thread = new Thread(call);
            thread.start();
            // join waits at most 5 seconds; a thread still alive then would mean the callback
            // blocked the thread that called it.
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }
}
