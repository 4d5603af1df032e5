/*
 * A timer task that, while the static monitoring flag is set, reads the top package and activity
 * and checks them against the task cached in AdBeanCache. Each check that finds the task app in
 * the foreground adds checkInterval to the task's active time and removes a matching required
 * activity. Once both the duration and the activity list are satisfied, it replaces the cache with
 * an empty-package TaskInfo and reports completion through a TaskResultCallback. Leaving the app
 * after more than 3 seconds of use shows a leave tip, at most once every 10 seconds. topActivity
 * and topPackage are static, so all instances share the last reading.
 */
package app.ad.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.ad.task.cache.AdBeanCache;
import app.util.Logger;
import download.AppUtils;
import download.ToastUtils;

import java.util.TimerTask;

public class MonitorTask extends TimerTask {
    /**
     * Time in milliseconds of the last leave tip; it starts at 0, so the first tip is not held
     * back.
     */
    public long lastSwitchTime;
    //是否需要弹出提示的标签
    public boolean pending;
    //是否任务结时长足够
    public boolean timeEnough = false;
    /**
     * Static flag set by AdDownloader.download; run does nothing until it is true.
     */
    public static boolean monitoring;
    //最近完成任务的包名
    public String lastPackage = "";
    //每次检测累加的时长
    public int checkInterval = 3;
    public Context context;
    /**
     * Last non-empty foreground package; it is kept when a read returns empty, so one failed read
     * does not count as leaving the app.
     */
    public String foregroundPackage = "";
    public static String topActivity = "";
    public static String topPackage = "";
    public boolean activityEnough = false;
    public MonitorTask(Context context) {
        this.context = context;
    }

    public static Context getContext(MonitorTask task) {
        return task.context;
    }

    public static String getLastPackage(MonitorTask task) {
        return task.lastPackage;
    }

    @Override
    public void run() {
        if (monitoring) {
            monitorApp();
        }
    }

    public void refreshTopApp() {
        String[] topApp = AppUtils.getTopAppInfo(context);
        topPackage = topApp[0];
        topActivity = topApp[1];
    }

    public final void monitorApp() {
        Log.e("mdsdk", "monitorApp");
        refreshTopApp();
        // checkInterval (3 by default) is added as the time for this check, whatever the real gap
        // since the previous run was.
        checkTask(topPackage, topActivity, checkInterval);
    }

    /**
     * The topPackage parameter is only logged; the foreground test uses foregroundPackage from
     * getTopPackage.
     */
    public final void checkTask(String topPackage, String topActivity, double topTime) {
        String foreground = AppUtils.getTopPackage(context);
        if (!TextUtils.isEmpty(foreground)) {
            foregroundPackage = foreground;
        }
        // The cache must hold a TaskInfo here. After completion it holds one with an empty package
        // name, which never equals the foreground package, so later checks add no time.
        TaskInfo taskInfo = AdBeanCache.get();
        Logger.info("mdsdk", "info: " + taskInfo.getPackageName() + "  topPackage" + topPackage + "  isSigm:" + taskInfo.getFrom()+" activity:"+taskInfo.getActivities());
        // Arms the leave tip only after more than 3 seconds of active time; at the default
        // interval that happens from the second counted check (3 is not > 3, but 6 is).
        if (taskInfo.getPackageName().equals(foregroundPackage) && AdBeanCache.get().getActiveTime() > 3) {
            pending = true;
        }
        long now = System.currentTimeMillis();
        // Clearing pending means the user must come back to the app for a later check before
        // another tip can appear, and lastSwitchTime spaces tips at least 10 s apart.
        if (pending && now - lastSwitchTime > 10000 && !TextUtils.isEmpty(taskInfo.getPackageName())
                && !taskInfo.getPackageName().equals(foregroundPackage)) {
            pending = false;
            lastSwitchTime = now;
            ToastUtils.show(context, TaskTips.leaveTip());
            Logger.info("mdsdk", TaskTips.leaveTip());
        }

        if ((!TextUtils.isEmpty(taskInfo.getPackageName())
                && taskInfo.getPackageName().equals(foregroundPackage))) {
            // adId is looked up by package name in the manager's extra params; when it is null,
            // neither the active report nor the completion report is sent.
            String adId = AsoManager.getInstance(context).getExtraParams().get(taskInfo.getPackageName());
            AdBeanCache.get().setActiveTime(AdBeanCache.get().getActiveTime() + topTime);
            Logger.info("mdsdk", "任务包名:" + taskInfo.getPackageName()+" 时长"+AdBeanCache.get().getActiveTime());

            // finished is reset first, so the active-status report and ReportRunnable fire once
            // for each time the flag is set. ReportRunnable goes to the main looper because
            // TimerTask.run executes on the Timer's own thread.
            if (AdBeanCache.get().isFinished() && adId != null) {
                //手动置为 未完成
                AdBeanCache.get().setFinished(false);
                TaskRunner.execute(new MonitorReporter(context, adId, AppConfigKeys.activeStatus, taskInfo.getLabel(), taskInfo.getPackageName(), taskInfo.getFrom()));
                new Handler(Looper.getMainLooper()).post(new ReportRunnable(this, taskInfo));
            }
            if (taskInfo.getActivities() != null
                    && taskInfo.getActivities().size() > 0) {//需匹配activity
                Logger.info("mdsdk", "任务activity：" + taskInfo.getActivities() + "  顶部activity：" + topActivity);

                // Recomputed on every check, so it is true only on a check that finds the list
                // empty.
                activityEnough = false;
                if (!TextUtils.isEmpty(topActivity)) {
                    // Removes at most one entry per check, and breaking right after the removal
                    // keeps the for-each from continuing over a modified list. An empty-string
                    // entry matches any top activity. For example, [A, B] needs one check with A
                    // on top and one with B.
                    for (String className : taskInfo.getActivities()) {
                        Logger.info("mdsdk", "className：" + className + "  顶部activity：" + topActivity);

                        if (topActivity.equals(className) || className.equals("")) {
                            //activity匹配成功，移除
                            taskInfo.getActivities().remove(className);
                            Logger.info("mdsdk", "activity匹配成功，移除");
                            break;
                        }
                    }
                    // When topActivity is empty the list is left untouched and activityEnough
                    // stays false.
                    if (taskInfo.getActivities().size() == 0) {
                        activityEnough = true;
                    }
                }
            } else {
                activityEnough = true;//无需activity匹配
            }
            Logger.info("mdsdk", "getDuration:" + AdBeanCache.get().getDuration()+"   topTime:"+AdBeanCache.get().getActiveTime());

            // Once set, timeEnough stays true across checks where activities are still missing,
            // until completion resets it.
            if (AdBeanCache.get().getDuration() <= AdBeanCache.get().getActiveTime()) {
                timeEnough = true;
            }
            Logger.info("mdsdk", "mIsTimeEnough:" + timeEnough+"    mIsActEnough:"+activityEnough);

            if (timeEnough) {
                if (activityEnough) {
                    Logger.info("mdsdk", TaskTips.doneTip());
                    timeEnough = false ;
                    activityEnough = false;
                    pending = false;
                    lastPackage=taskInfo.getPackageName();
                    if (context != null) {
                        MessageCallback messageListener = AsoManager.getInstance(context).getCurrentTask();
                        // The replacement keeps the id but has an empty package name, so the same
                        // task cannot be completed twice.
                        TaskInfo clearedInfo = new TaskInfo();
                        clearedInfo.setId(taskInfo.getId());
                        clearedInfo.setPackageName("");
                        AdBeanCache.set(clearedInfo);
                        // Without an adId the cache is still cleared, but no completion report is
                        // sent.
                        if (!TextUtils.isEmpty(adId)) {
                            TaskResultCallback taskResultCallback = new TaskResultCallback(this, adId, taskInfo, messageListener);
                            TaskRunner.execute(new MonitorReporter(context, adId, "1", taskResultCallback, taskInfo.getFrom(), taskInfo.getLabel(), taskInfo.getPackageName()));
                        }
                    }
                }
            } else {
                Logger.info("mdsdk", TaskTips.waitTip()+"time: "+AdBeanCache.get().getActiveTime());
            }
        }

    }
}
