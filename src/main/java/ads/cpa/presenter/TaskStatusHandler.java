/*
 * Runs a once-per-second check while the user tries an installed app. Each what=1 message carries
 * the entity and task type. The handler reads the foreground package and activity, counts the
 * seconds the target package is in front, and removes matching activities from the bean's required
 * list. On the first counted second it marks the task running and reports activity. Once opened
 * time passes the task duration and no required activities remain, it submits or finishes the task
 * and resets state; otherwise it posts itself again a second later.
 */
package ads.cpa.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.drabevia.sdk.mdsdk.shouguan.bean.ShouGuanAdBean;
import com.tmsdk.module.ad.AdAppReportResult;
import com.tmsdk.module.ad.StyleAdEntity;

import app.ad.task.AsoManager;
import app.ad.task.cache.AdBeanCache;
import app.util.Logger;
import download.AppUtils;
import download.ToastUtils;

public class TaskStatusHandler extends Handler {
    public final SgCpaPresenter presenter;
    public final Activity activity;

    public TaskStatusHandler(SgCpaPresenter presenter, Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int taskType = msg.arg2;
        StyleAdEntity adEntity = (StyleAdEntity) msg.obj;
        // A message without an entity is dropped, which also ends the loop carried by that
        // message.
        if (adEntity == null) {
            return;
        }
        if (msg.what == 1) {
            // getTopAppInfo's result is read as the package at index 0 and the activity class at
            // index 1.
            String[] topActivity = AppUtils.getTopAppInfo(activity);
            String packageName = topActivity[0];
            String className = topActivity[1];
            // When the foreground package cannot be read, the check retries a second later without
            // counting time. Message.obtain(msg) copies the message because the original is
            // recycled once it has been handled.
            if (TextUtils.isEmpty(packageName)) {
                sendMessageDelayed(Message.obtain(msg), 1000);
                return;
            }
            Logger.i("SgCpaPresenter", "任务时长:" + presenter.getTaskDuration() + "   已打开时长:" + presenter.getOpenedDuration() + " 任务包名:" + adEntity.mPkgName);
            Logger.i("SgCpaPresenter", "任务activity:" + presenter.getCurrentAdBean().getActivityList() + "当前activity:" + className);
            // The cached bean takes precedence over the presenter's current bean; its activity
            // list is changed below, so removals carry over to later ticks.
            ShouGuanAdBean adBean = AdBeanCache.getCurrent();
            if (adBean == null) {
                adBean = presenter.getCurrentAdBean();
            }
            if (packageName.equals(adEntity.mPkgName)) {
                // Seconds are counted only while the target package is in front; leaving the app
                // clears the opened flag but does not touch the count here.
                presenter.countOpenSecond();
                presenter.setOpenedFlag(true);

                if (adBean.getActivityList() != null) {
                    // 遍历列表
                    for (String activityName : adBean.getActivityList()) {
                        Logger.w("SgCpaPresenter", "className：" + activityName + "  顶部activity：" + className);
                        // 顶部activity与列表项相同或列表项为空时视为匹配，只移除第一个匹配项
                        if (className.equals(activityName) || activityName.equals("")) {
                            // The break right after the removal ends the for-each, which avoids
                            // the ConcurrentModificationException the next iteration would throw.
                            adBean.getActivityList().remove(activityName);
                            Logger.w("SgCpaPresenter", "activity匹配成功，移除");
                            break;
                        }
                    }
                }
            } else {
                // The warning is shown only while the running flag is set, and this handler sets
                // that flag on the first counted second.
                if (presenter.isTaskRunning()) {
                    presenter.showToast("任务未完成："+ adBean.getMMainTitle());
                }
                presenter.setOpenedFlag(false);
            }

            // Equality with 1 makes this block run on the tick that first counts a second; for
            // example, a count going from 0 to 1 triggers it and a count of 2 does not.
            if (presenter.getOpenedDuration() == 1) {
                presenter.setTaskRunning(true);
                presenter.submitOpenTime();
                if (taskType == 103) {
                    if (presenter.getSubmitPos().contains("onAdAppActive")) {
                        presenter.submitTask(taskType);
                    }
                    AdAppReportResult adAppReportResult =  presenter.getAdManager().onAdAppActive(adEntity);
                    presenter.reportAdStatus("onAdAppActive", adEntity, taskType, new Gson().toJson(adAppReportResult));
                    Logger.d("SgCpaPresenter", "打开mAdManager.onAdAppActive");
                    String toastMessage = "当前体验的任务为：[" + adBean.getMSubTitle() + "]  " + adBean.getMMainTitle();
                    ToastUtils.show(activity, toastMessage);
                } else if (taskType == 104) {
                    // For type 104 only io -1 is reported active here; io 0 and io 1 are reported
                    // by the delayed runnables that InstallCompleteReceiver schedules.
                    if (adBean.getIo() == -1) {
                        AdAppReportResult adAppReportResult =  presenter.getAdManager().onAdAppActive(adEntity);
                        presenter.reportAdStatusIo("onAdAppActive", adEntity, taskType, new Gson().toJson(adAppReportResult), -1, adBean.getIo_report_delay());
                        Logger.i("SgCpaPresenter", "打开mAdManager.onAdAppActive");
                        if ("3".equals(presenter.getAdMode())) {
                            if (AsoManager.getInstance(presenter.getActivity()).getCallback() != null) {
                                AsoManager.getInstance(presenter.getActivity()).getCallback().onAppActive();
                            }
                        }
                    }

                }
            }

            // Completion needs more seconds than the duration and no required activity left; for
            // example, duration 30 completes on the tick where opened time becomes 31. A null list
            // counts as empty.
            if (presenter.getOpenedDuration() > presenter.getTaskDuration() && (adBean.getActivityList() == null ||
                    adBean.getActivityList().size() == 0)) {
                presenter.setTaskRunning(false);
                if (taskType == 103) {
                    if (presenter.getSubmitPos().contains("onAdAppActive")) {
                        // Submits again only when the stored code is not 0, then refreshes the H5
                        // page with whether the current code is 0.
                        if (presenter.submitResultCode != 0) {
                            presenter.submitTask(taskType);
                        }
                        SgCpaPresenter.refreshDataToH5(presenter, presenter.submitResultCode == 0);
                        presenter.finishTask();
                    }
                } else if (taskType == 104) {
                    if (presenter.getSubmitPosH5().contains("onAdAppActive")) {
                        presenter.submitTask(taskType);
                    }
                }
                // No further message is posted on this path, so the loop for this entity ends
                // here.
                presenter.resetTaskState(0);
            } else {
                // A new message with the same fields is built because the one being handled is
                // recycled after handleMessage returns.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = adEntity;
                message.arg2 = taskType;
                sendMessageDelayed(message, 1000);
                Logger.d("SgCpaPresenter", "sendMessageDelayed");
            }
        }
    }
}
