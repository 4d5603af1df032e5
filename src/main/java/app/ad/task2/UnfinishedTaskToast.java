/*
 * Shows a notification that the task is unfinished, followed by its raw description. Each run
 * builds a NotificationHelper from the TaskMonitor's context and passes 5000 and an empty string
 * to show.
 */
package app.ad.task2;

import com.drabevia.sdk.mduisdk.AppInfo;

import app.ad.task2.util.NotificationHelper;

/**
 * 任务未完成通知
 */
public class UnfinishedTaskToast implements Runnable {
    public final TaskMonitor manager;
    public final AppInfo info;

    public UnfinishedTaskToast(TaskMonitor monitor, AppInfo appInfo) {
        this.manager = monitor;
        this.info = appInfo;
    }
    @Override
    public void run() {
        NotificationHelper helper = new NotificationHelper(TaskMonitor.getContext(manager));
        helper.show(5000, "任务未完成：" + info.getRawDesc(), "");
    }
}
