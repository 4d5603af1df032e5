/*
 * Runs when the user confirms the permission dialog after visiting settings. It rechecks usage
 * access and the network, then finds the stored task by the offer's title in AdManager2's task
 * map. The stored task's fields are copied into a new AppInfo, published through GlobalAppCache,
 * the caller's listener is invoked, and the download starts. The static AdManager2.fromSource and
 * targetPackage are set from the offer. Every path except a network failure ends by dismissing the
 * dialog.
 */
package app.ad.task2;

import android.text.TextUtils;

import app.info.AppInfo2;
import app.ad.task2.util.AppUtil;
import app.ad.task2.util.HttpUtil;
import app.ad.task2.util.ToastUtil2;

import com.drabevia.sdk.mduisdk.AppInfo;

import java.util.ArrayList;

/**
 * the type Task start callback
 */
public class TaskStartCallback implements PermissionTipDialog.SureListener {
    public final TaskDialogCallback parent;

    public TaskStartCallback(TaskDialogCallback taskDialogCallback) {
        this.parent = taskDialogCallback;
    }

    /**
     * 用户点击弹框的确定后的回调，开始执行任务
     */
    @Override
    public void onSure() {
        if (!AppUtil.isUsageAccessGranted(parent.activity)) {
            ToastUtil2.show(parent.activity, "还没有设置好哦");
            PermissionTipDialog permission = AdManager2.getPermissionDialog(parent.manager);

            permission.dismiss();
        } else {
            // Returns before the final dismiss, so the dialog stays open and the user can confirm
            // again.
            if (!HttpUtil.isNetworkAvailable(parent.activity)) {
                ToastUtil2.show(parent.activity, "网络异常");
                return;
            }
            AppInfo info = new AppInfo();
            String id = this.parent.task.getTitle();
            // These statics are set before the map check, so they change even when no task map
            // exists.
            AdManager2.fromSource = this.parent.task.getPriority();
            AdManager2.targetPackage = this.parent.task.getPublisher();
            if (AdManager2.getTaskMap(parent.manager) != null) {
                // The map is keyed by the offer's title, the same id used to build info.
                AppInfo2 storedTask = AdManager2.getTaskMap(parent.manager).get(id);
                info.setPackageName(storedTask.getPublisher());
                info.setId(storedTask.getTitle());
                // An offer value of 1 takes precedence; otherwise the stored task's flag is used.
                if (this.parent.task.getIsUpdateInstalled() == 1) {
                    info.setIs_update_installed(1);
                } else {
                    info.setIs_update_installed(storedTask.getIsUpdateInstalled());
                }
                // For example, signTask 1 with a download count of 0 gives 1, and signTask 2 with
                // an install count of 30 gives 30.
                int duration = this.parent.signTask == 1 ? storedTask.getDownloadCount() : storedTask.getInstallCount();
                duration = duration < 1 ? 1 : duration;//保证最小值为1
                info.setFirstOpen(true);
                info.setDuration(duration);//停留时间
                if (!TextUtils.isEmpty(storedTask.getRank())) {
                    // Splits the comma-separated rank into page paths, so "a,b" becomes [a, b].
                    // String.split drops trailing empty parts.
                    String[] split = storedTask.getRank().split(",");
                    ArrayList<String> activities = new ArrayList<>();
                    for (int n = 0; n < split.length; ++n) {
                        activities.add(split[n]);
                    }
                    info.setActivities(activities);//任务页面的路径
                }
                info.setIsSignTask(this.parent.signTask);
                info.setFrom(this.parent.task.getPriority());
                // Prefers the version name and falls back to the update time. The same text ends
                // desc and is stored as rawDesc.
                String updateTime = this.parent.task.getVersionName();
                if (TextUtils.isEmpty(updateTime)) {
                    updateTime = this.parent.task.getUpdateTime();
                }
                info.setDesc("当前体验的任务为：[" + this.parent.task.getKeywords() + "] " + updateTime);
                info.setRawDesc(updateTime);
                info.setPrice(storedTask.getBigImage());//单价
                info.setPriceAll(storedTask.getCategory());//总价
                GlobalAppCache.setAppInfo(info);
                // The caller's listener runs before the download is started.
                if (this.parent.callback != null) {
                    this.parent.callback.onSure();
                }
                AdManager2.getInstallHelper(parent.manager).startDownload(parent.activity, storedTask);
            }
        }
        PermissionTipDialog permission = AdManager2.getPermissionDialog(parent.manager);

        permission.dismiss();
    }
}
