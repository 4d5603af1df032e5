/*
 * Polls once a second which app and activity are in front while a CPA task runs. It counts in
 * activity.openSeconds the ticks where the task's package is on top, and it removes listed
 * activities from the task bean as each one is seen. Each message with what 1 carries the
 * StyleAdEntity in obj and the action type in arg2. The handler re-posts such a message to itself
 * until the duration is met and the activity list is empty. On the first counted tick it shows a
 * notification and, for action types 103 and 104, reports onAdAppActive through the activity's ad
 * and SDK managers. Progress is shared with CpaWebActivity through openSeconds, the pending flag
 * and submitResult.
 */
package app.ad.task2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.ad.task2.util.AppUtil;
import app.ad.task2.util.Logger;
import com.google.gson.Gson;
import com.drabevia.sdk.mduisdk.CpaWebActivity;
import com.drabevia.sdk.mdsdk.shouguan.bean.ShouGuanAdBean;
import com.mdtmsdk.module.ad.AdAppReportResult;
import com.mdtmsdk.module.ad.StyleAdEntity;

import java.util.Iterator;

@SuppressLint("HandlerLeak")
public class AdStatusHandler extends Handler {
    /**
     * Supplies context, task bean and managers, and holds the openSeconds and submitResult values
     * that this handler reads and writes.
     */
    public final CpaWebActivity activity;

    public AdStatusHandler(CpaWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only action types 103 and 104 lead to reports below. Any other value still counts time
        // and completes.
        int actionType = msg.arg2;
        StyleAdEntity styleAdEntity = (StyleAdEntity) msg.obj;
        switch (msg.what) {
            case 1: {
                // Index 0 is the package and 1 the class name. An empty package polls again after
                // 1000 ms.
                String[] components = AppUtil.getTopComponent(CpaWebActivity.getContext(activity));
                String packageName = components[0];
                String className = components[1];
                if (TextUtils.isEmpty(packageName)) {
                    // Message.obtain(msg) makes a copy, because the looper recycles msg once
                    // handleMessage returns.
                    sendMessageDelayed(Message.obtain(msg), 1000);
                    return;
                }
                Logger.debug("CpaWebActivity", "任务时长:" + CpaWebActivity.getDuration(activity) + "   " + "已打开时长:" + activity.openSeconds + " 任务包名:" + styleAdEntity.mPkgName);
                Logger.debug("CpaWebActivity", "任务activity:" + CpaWebActivity.getTaskBean(activity).getActivityList() + "当前activity:" + className);
                // The globally cached bean wins over the activity's task bean. Its activity list
                // is changed in place, so a later tick sees earlier removals whenever the same
                // bean object is returned.
                ShouGuanAdBean shouGuanAdBean = GlobalAppCache.getAdBean();
                if (shouGuanAdBean == null) {
                    shouGuanAdBean = CpaWebActivity.getTaskBean(activity);
                }
                // Time counts only while the task's own package is on top. With another app in
                // front the ticks still run and re-post, but openSeconds does not grow.
                if (packageName.equals(styleAdEntity.mPkgName)) {
                    activity.openSeconds++;
                    if (shouGuanAdBean.getActivityList() != null) {
                        Iterator iterator = shouGuanAdBean.getActivityList().iterator();
                        while (iterator.hasNext()) {
                            String fullActivity = (String) iterator.next();
                            Logger.info("CpaWebActivity", "className：" + fullActivity + "  顶部activity：" + className);
                            // At most one entry is removed per tick, and the break stops the loop
                            // right after remove. An empty entry matches any activity of the
                            // package. Example: the list [A, B] needs two ticks, one with A on top
                            // and one with B.
                            if (className.equals(fullActivity) || fullActivity.equals("")) {
                                shouGuanAdBean.getActivityList().remove(fullActivity);
                                Logger.info("CpaWebActivity", "activity匹配成功，移除");
                                break;
                            }
                        }
                    }
                }
                // Set on every tick. It is cleared only when the completion check below passes.
                CpaWebActivity.setPending(activity, true);

                // The first matched tick raises openSeconds from 1 to 2, so this block runs once per task.
                // That first tick therefore counts as 2 toward the duration.
                if (activity.openSeconds == 1) {
                    activity.openSeconds += 1;
                    // Task type 104 shows no notification. The notification is posted to the main
                    // looper, whatever looper this handler runs on.
                    if (CpaWebActivity.getTaskType(activity) != 104) {
                        final String message = "当前体验的任务为：[" + shouGuanAdBean.getMSubTitle() + "]  " + shouGuanAdBean.getMMainTitle();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new ShowToastRunnable(this, message));
                    }
                    // Type 103 reports activation, then submits at once only when onAdAppActive is
                    // among the activity's reported events.
                    if (actionType == 103) {
                        AdAppReportResult adAppReportResult = CpaWebActivity.getAdManager(activity).onAdAppActive(styleAdEntity);
                        CpaWebActivity.getSdkManager(activity).sendMonitor("onAdAppActive", styleAdEntity, actionType, new Gson().toJson(adAppReportResult), CpaWebActivity.getUserId(activity));
                        Logger.debug("CpaWebActivity", "打开mAdManager.onAdAppActive");
                        if (CpaWebActivity.getReportedEvents(activity).contains("onAdAppActive")) {
                            CpaWebActivity.submitTask(activity, actionType);
                        }
                    } else if (actionType == 104) {
                        // For 104 the report is sent only when io is -1, and it passes -1 and
                        // io_report_delay as extra monitor arguments.
                        if (shouGuanAdBean.getIo() == -1) {
                            AdAppReportResult adAppReportResult = CpaWebActivity.getAdManager(activity).onAdAppActive(styleAdEntity);
                            CpaWebActivity.getSdkManager(activity).sendMonitor("onAdAppActive", styleAdEntity, actionType, new Gson().toJson(adAppReportResult), CpaWebActivity.getUserId(activity),
                                    -1, shouGuanAdBean.getIo_report_delay());
                            Logger.debug("CpaWebActivity", "打开mAdManager.onAdAppActive");
                            // When fromClose is "3", any permission dialog held by AdManager2 is
                            // closed after the report.
                            if ("3".equals(CpaWebActivity.getFromClose(activity))) {
                                if (AdManager2.getPermissionDialog(AdManager2.getInstance(CpaWebActivity.getContext(activity))) != null) {
                                    AdManager2.getPermissionDialog(AdManager2.getInstance(CpaWebActivity.getContext(activity))).dismiss();
                                }
                            }
                        }
                    }
                }
                // Done when openSeconds reaches the required duration and no listed activity is left.
                // Resetting openSeconds to 0 lets a later task start from zero. Otherwise the same entity
                // and action type are re-posted after 1000 ms.
                if (activity.openSeconds >= CpaWebActivity.getDuration(activity) && (shouGuanAdBean.getActivityList() == null || shouGuanAdBean.getActivityList().size() == 0)) {
                    // Example with duration 5 and an empty list: the matched ticks give
                    // openSeconds 2, 3, 4 and 5, so completion comes on the fourth matched tick.
                    CpaWebActivity.setPending(activity, false);
                    if (actionType == 103) {
                        if (CpaWebActivity.getReportedEvents(activity).contains("onAdAppActive")) {
                            // For 103, a second submit happens at completion only when
                            // submitResult is non-zero. The page is refreshed either way once
                            // onAdAppActive is listed.
                            if (activity.submitResult != 0) {
                                CpaWebActivity.submitTask(activity, actionType);
                            }
                            Log.e("dbg", "refreshDataToH5 11");
                            CpaWebActivity.refreshH5(activity);
                        }
                    } else if (actionType == 104) {
                        CpaWebActivity.getReportedEvents(activity).contains("onAdAppActive");
                    }
                    activity.openSeconds = 0;
                } else {
                    //重新发送
                    Message message = Message.obtain();
                    // Only what, obj and arg2 carry over into the new message. arg1 and the other
                    // fields of msg are dropped.
                    message.what = 1;
                    message.obj = styleAdEntity;
                    message.arg2 = actionType;
                    sendMessageDelayed(message, 1000);
                    Logger.debug("CpaWebActivity", "sendMessageDelayed");
                }
            }
            break;
        }
    }
}
