/*
 * Runs a ProcessChecker on the monitor task's context with the argument 5000 and the task's extra
 * info, on whatever thread executes this runnable.
 */
package app.ad.task;

import android.content.Context;

import app.ad.task.download.ProcessChecker;

public class ReportRunnable implements Runnable {
    public final MonitorTask host;
    public final TaskInfo request;

    public ReportRunnable(MonitorTask monitorTask, TaskInfo taskInfo) {
        this.host = monitorTask;
        this.request = taskInfo;
    }

    @Override
    public void run() {
        Context context = MonitorTask.getContext(this.host);
        new ProcessChecker(context).check(5000, this.request.getExtraInfo());
    }
}
