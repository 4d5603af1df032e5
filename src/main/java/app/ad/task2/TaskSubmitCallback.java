/*
 * Handles the server reply to one task submission. onFailure() and onSuccess first clear
 * TaskMonitor's start-package-time flag. A code of 1 clears isRunning, queues a codeFive report
 * and marks resultInfo successful. Any other code or a network failure queues a codeSix report
 * with a reason and marks it failed. Reports run through TaskRunner with the source, package and
 * sign-task flag taken from appInfo.
 */
package app.ad.task2;

import app.ad.task2.util.Logger;
import app.ad.task2.util.ToastUtil2;

import com.drabevia.sdk.mduisdk.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务提交
 * the type Task submit callback
 */
public class TaskSubmitCallback implements Callback {
    public final TaskMonitor manager;
    public final String taskId;
    public final AppInfo appInfo;
    public final AppInfo resultInfo;

    public TaskSubmitCallback(TaskMonitor monitor, String taskId, AppInfo appInfo, AppInfo resultInfo) {
        this.manager = monitor;
        this.taskId = taskId;
        this.appInfo = appInfo;
        this.resultInfo = resultInfo;
    }
//    任务提交失败
    @Override
    public void onFailure() {
        TaskMonitor.setStartPackageTime(manager, false);
        // The literal "onFailure" is sent as the reason, since no server message exists on this
        // path.
        TaskRunner.post(new AdReportTask(TaskMonitor.getContext(manager), taskId, AdConfigKeys.codeSix, "onFailure", appInfo.getFrom(), appInfo.getPackageName(), appInfo.getIsSignTask()));
        ToastUtil2.show(TaskMonitor.getContext(manager), "网络异常，请稍后查看");
        resultInfo.setSuccess(false);
    }

    @Override
    public void onFailure(String errMsg) {
    }
//    任务提交成功 服务端校验任务信息
    @Override
    public void onSuccess(String result) {
        TaskMonitor.setStartPackageTime(manager, false);
        // A null result only clears the flag: no report is queued and resultInfo is left
        // unchanged.
        if (result != null) {//提交任务回调正常
            try {
                JSONObject object = new JSONObject(result);
                Logger.debug("mdsdk", "" + object);
                // optInt gives 0 when code is missing or not numeric, so such a reply counts as a
                // failure.
                int code = object.optInt("code");//服务端返回码
                String msg = object.optString("msg", "");
                if (code == 1) {//服务端返回提交成功
                        TaskMonitor.isRunning = false;//是否有任务正在进行
                        Logger.debug("mdsdk", "submit code 发成功" + AdConfigKeys.codeFive);
                        // The success report uses the constructor without a message argument.
                        TaskRunner.post(new AdReportTask(TaskMonitor.getContext(manager), taskId, AdConfigKeys.codeFive, appInfo.getFrom(), appInfo.getPackageName(), appInfo.getIsSignTask()));//上报任务成功记录
                        resultInfo.setSuccess(true);
                } else {
                    Logger.debug("mdsdk", "submit code 发失败" + AdConfigKeys.codeSix);
                    TaskRunner.post(new AdReportTask(TaskMonitor.getContext(manager), taskId, AdConfigKeys.codeSix, msg, appInfo.getFrom(), appInfo.getPackageName(), appInfo.getIsSignTask()));
                    resultInfo.setSuccess(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparsable JSON queues a codeSix report with the exception text but does not
                // change resultInfo.
                TaskRunner.post(new AdReportTask(TaskMonitor.getContext(manager), taskId, AdConfigKeys.codeSix, "" + e.toString(), appInfo.getFrom(), appInfo.getPackageName(), appInfo.getIsSignTask()));
            }
        }
    }
}
