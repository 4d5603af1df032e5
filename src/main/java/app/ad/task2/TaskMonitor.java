/*
 * Each timer tick, while the static isRunning flag is set and the GlobalAppCache record names a
 * package, samples the foreground package and activity and credits use time to the cached task.
 * IsUsed adds time while the task package was last seen on top, removes required activities as
 * they appear, and sends a "7" report plus a toast on the first open. Once both time and
 * activities are satisfied, it replaces the cache with an empty-package record and sends a "1"
 * report. It also shows an unfinished-task toast, at most once every 10 seconds, when the user
 * leaves after counting began.
 */
package app.ad.task2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.ad.task2.util.AppUtil;
import app.ad.task2.util.Logger;

import com.drabevia.sdk.mduisdk.AppInfo;

import java.util.TimerTask;

public class TaskMonitor extends TimerTask {
    private Context context;
    /**
     * Static, so every instance and getTopApp share the last sampled values.
     */
    public static String topPackage = "";//当前最顶部的包名
    public static String topActivity = "";//当前最顶部的activity

    /**
     * A task is submitted only when both the time flag and the activity flag are true; both are
     * reset after submission.
     */
    private boolean mIsTimeEnough = false;
    private boolean mIsActEnough = false;
    /**
     * Keeps the last non-empty top package, so an empty lookup is not treated as leaving the task
     * app.
     */
    private String lastTopPackage = "";
    /**
     * Set once the task package is on top with more than 3 units already counted; it arms the
     * unfinished-task toast and is cleared when the toast is posted.
     */
    private boolean mIsStartPackageTime;
    /**
     * Time of the last toast; it starts at 0, so the first qualifying tick posts at once.
     */
    private long postTime;

    private ActivityManager manager;

    public TaskMonitor(Context context) {
        this.context = context;
        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static Context getContext(TaskMonitor monitor) {
        return monitor.context;
    }

    public static boolean setStartPackageTime(TaskMonitor monitor, boolean value) {
        monitor.mIsStartPackageTime = value;
        return value;
    }

    public void getTopApp() {
        // Index 0 holds the package name and index 1 the activity name.
        String[] taskinfo = AppUtil.getTopPackageAndActivity(context);
        topPackage = taskinfo[0];
        topActivity = taskinfo[1];
    }

    /**
     * The parameters shadow the static fields of the same name; duration is added to the cached
     * topPkgTime on each matching call.
     */
    public final void IsUsed(String topPackage, String topActivity, double duration) {
        String topApp = AppUtil.getTopPackage(context);
        AppInfo info = GlobalAppCache.getAppInfo();

        Logger.i("mdsdk", "task package: " + info.getPackageName() + "  top package is:" + topApp + "duration:" + info.getDuration() + " acyivity:" + info.getActivities());

        if (!android.text.TextUtils.isEmpty(topApp)) {
            lastTopPackage = topApp;
        }
        long curTime = System.currentTimeMillis();
        // For example, after two matching ticks of 3 the time is 6, which is above 3 and arms the
        // toast.
        if (info.getPackageName().equals(lastTopPackage) && GlobalAppCache.getAppInfo().getTopPkgTime() > 3) {
            mIsStartPackageTime = true;
        }
        // 离开任务应用超过10秒后提示
        if (mIsStartPackageTime && ((curTime - postTime) > 10000) && !TextUtils.isEmpty(info.getPackageName()) && !info.getPackageName().equals(lastTopPackage))
        {
            mIsStartPackageTime = false;
            postTime = curTime;
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new UnfinishedTaskToast(this, info));

            Logger.i("mdsdk", ServerConstants.decodeValue4());
        }
        if (!TextUtils.isEmpty(info.getPackageName()) && info.getPackageName().equals(lastTopPackage)) {
            // The package must have an entry in packageInfos; its "id" value is the app link id
            // used for both reports.
            String appLinkId = AdManager2.getInstance(context).getPackageInfos().get(info.getPackageName()).get("id");
            if (info.getActivities() == null || info.getActivities().size() <= 0) {
                mIsActEnough=true;
                Logger.i("mdsdk", "info.getActivities() == null mIsActEnough = true");
            } else {
                mIsActEnough = false;
                Logger.i("mdsdk", "任务activity：" + info.getActivities() + "  顶部activity：" + topActivity);
                if (!TextUtils.isEmpty(topActivity)) {
                    for (String className : info.getActivities()) {
                        Logger.i("mdsdk", "className：" + className + "  顶部activity：" + topActivity);
                        // An empty class name matches any top activity. Only one entry is removed
                        // per tick, so "a.Main,a.Detail" needs at least two ticks; the break right
                        // after remove keeps the loop from continuing over a changed list.
                        if (topActivity.equals(className) || className.equals("")) {
                            info.getActivities().remove(className);
                            Logger.i("mdsdk", "activity匹配成功，移除");
                            break;
                        }
                    }
                    if (0 == info.getActivities().size() ) {
                        Logger.i("mdsdk", "0 == info.getActivities().size() mIsActEnough = true");
                        mIsActEnough = true;
                    }
                }
            }
            // For example, a duration of 60 with 3 added per tick needs 20 ticks with the task
            // package on top.
            GlobalAppCache.getAppInfo().setTopPkgTime(GlobalAppCache.getAppInfo().getTopPkgTime() + duration);
            Logger.i("mdsdk", "任务包名:" + info.getPackageName() + "当前时长" + GlobalAppCache.getAppInfo().getTopPkgTime() + "任务所需时长：" + GlobalAppCache.getAppInfo().getDuration());
            // Setting isFirstOpen to false makes the "7" report and the description toast happen
            // once per task record.
            if (GlobalAppCache.getAppInfo().isFirstOpen() && appLinkId != null) {
                GlobalAppCache.getAppInfo().setFirstOpen(false);
                Logger.d("mdsdk", "submit code 打开" + AdConfigKeys.codeSeven);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new TaskDescToast(this, info));
                TaskRunner.post(new AdReportTask(context, appLinkId, AdConfigKeys.codeSeven, info.getFrom(), info.getPackageName(), info.getIsSignTask()));
            }

            // Once set, the time flag stays true across ticks until the activities are also
            // satisfied.
            if (GlobalAppCache.getAppInfo().getDuration() <= GlobalAppCache.getAppInfo().getTopPkgTime()) {
                mIsTimeEnough = true;
            }
            Logger.i("mdsdk", "mIsTimeEnough:" + mIsTimeEnough + "    mIsActEnough:" + mIsActEnough);
            if (mIsTimeEnough) {
                //activity也必须开启过
                if (mIsActEnough) {
                    //允许下一次上报
                    mIsTimeEnough = false;
                    mIsActEnough = false;

                    if (context != null) {
                        // The replacement record has an empty package name, so run() skips
                        // monitoring from the next tick on, whether or not the report below is
                        // sent.
                        AppInfo keepLink = new AppInfo();
                        keepLink.setId(info.getId());
                        keepLink.setPrice(info.getPrice());
                        keepLink.setPackageName("");

                        keepLink.setPriceAll(info.getPriceAll());
                        GlobalAppCache.setAppInfo(keepLink);
                        if (!TextUtils.isEmpty(appLinkId))
                            TaskRunner.post(new AdReportTask(context, appLinkId, "1", new TaskSubmitCallback(this, appLinkId, info, keepLink), info.getIsSignTask(), info.getFrom(), info.getPackageName()));
                    }
                }
            } else {
                Logger.i("mdsdk", ServerConstants.decodeValue3() + " time: " + GlobalAppCache.getAppInfo().getTopPkgTime());
            }
        }
    }

    public final void monitorTask() {
        getTopApp();
        IsUsed(topPackage, topActivity, 3);
    }

    /**
     * Static, so one flag gates every TaskMonitor instance.
     */
    public static boolean isRunning = false;

    @Override
    public void run() {
        if (isRunning) {
            AppInfo info = GlobalAppCache.getAppInfo();
            if (info != null) {
                if (!TextUtils.isEmpty(info.getPackageName())) {
                    Logger.d("mdsdk", "monitorApp");
                    monitorTask();
                }
            }
        }
    }
}
