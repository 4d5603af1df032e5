/*
 * Shows the current task's description as a notification. Each run builds a NotificationHelper
 * from the TaskMonitor's context and passes 10 * 1000, which is 10000, to show.
 */
package app.ad.task2;

import com.drabevia.sdk.mduisdk.AppInfo;

import app.ad.task2.util.NotificationHelper;

/**
 * 把任务的描述显示出来的通知
 */
public class TaskDescToast implements Runnable {
    public final TaskMonitor manager;
    public final AppInfo info;

    public TaskDescToast(TaskMonitor monitor, AppInfo appInfo) {
        this.manager = monitor;
        this.info = appInfo;
    }
    @Override
    public void run() {
        NotificationHelper helper = new NotificationHelper(TaskMonitor.getContext(manager));
        helper.show(10 * 1000, info.getDesc());
    }
}
