/*
 * Holds one task offer and acts on the permission dialog's confirm button. When usage access is
 * missing, it opens the system usage-access settings, starts TipActivity with the app name on top,
 * and relabels the dialog after 1200 ms. It then swaps the dialog's listener to a
 * TaskStartCallback, which reads these fields to start the task.
 */
package app.ad.task2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import app.info.AppInfo2;
import app.ad.task2.util.AppUtil;

import com.drabevia.sdk.mdsdk.TipActivity;

/**
 * the type Task dialog callback
 */
public class TaskDialogCallback implements PermissionTipDialog.SureListener {
    public final AdManager2 manager;
    public final Activity activity;
    public final String name;
    public final AppInfo2 task;
    /**
     * Used by TaskStartCallback: a value of 1 takes the stored download count as the stay
     * duration, and any other value takes the install count.
     */
    public final int signTask;
    /**
     * Invoked by TaskStartCallback after the task info is published and before the download
     * starts. It may be null.
     */
    public final PermissionTipDialog.SureListener callback;

    public TaskDialogCallback(AdManager2 manager, Activity activity, String appName, AppInfo2 taskInfo, int signTask, PermissionTipDialog.SureListener callback) {
        this.manager = manager;
        this.activity = activity;
        this.name = appName;
        this.task = taskInfo;
        this.signTask = signTask;
        this.callback = callback;
    }

    @Override
    public void onSure() {
        // When access is already granted, nothing happens here and the dialog keeps its current
        // listener.
        if (!AppUtil.isUsageAccessGranted(activity)) {
            //高版本手机需要打开系统中的监测应用运行状态
            activity.startActivity(new Intent("android.settings.USAGE_ACCESS_SETTINGS"));
            // Started after the settings screen, so the tip appears on top of it.
            Intent intent = new Intent(activity, TipActivity.class);
            intent.putExtra("name", name);
            activity.startActivity(intent);
            // new Handler() binds to the calling thread's Looper, so onSure must run on a thread
            // that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new SetupDoneTask(this), 1200);//设置新的dialog文字 设置好了
            PermissionTipDialog permission = AdManager2.getPermissionDialog(manager);
            permission.setSureListener(new TaskStartCallback(this));//用户点击弹框的确定后的回调，开始执行任务
        }
    }
}
