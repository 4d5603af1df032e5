/*
 * Holds the watched task in static fields shared by every caller; set replaces the TaskInfo and
 * put replaces the coin-task bean.
 */
package app.ad.task.cache;

import com.drabevia.sdk.mdsdk.shouguan.bean.ShouGuanAdBean;

import app.ad.task.TaskInfo;

/**
 * The task being watched: the install or sign task that MonitorTask follows, and the current coin
 * task of SgCpaPresenter.
 */
public class AdBeanCache {
    /**
     * Starts as an empty TaskInfo, so get returns non-null until set is given null.
     */
    public static TaskInfo taskInfo = new TaskInfo();
    public static ShouGuanAdBean current;

    public static TaskInfo get() {
        return taskInfo;
    }

    /** The same app again keeps the time it was already used and the activities still to see. */
    public static void set(TaskInfo info) {
        // The comparison calls on the new info's package name, so that name must be non-null.
        if (info != null && taskInfo != null && info.getPackageName().equals(taskInfo.getPackageName())) {
            info.setActiveTime(taskInfo.getActiveTime());
            info.setActivities(taskInfo.getActivities());
        }
        taskInfo = info;
    }

    public static void put(ShouGuanAdBean bean) {
        current = bean;
    }

    public static ShouGuanAdBean getCurrent() {
        return current;
    }
}
