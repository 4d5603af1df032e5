/*
 * Reacts to the server's verdict on a monitored task. A reply with code 1 clears the
 * MonitorTask.monitoring flag, reports success for the task id, and gives the message callback the
 * last package the monitor saw. Any other code reports failure with the server's message and tells
 * the callback. An unparsable reply is only reported, and a network failure is reported and shown
 * as a toast.
 */
package app.ad.task;

import org.json.JSONObject;

import app.util.Logger;
import download.ToastUtils;

public class TaskResultCallback implements TaskCallback {
    public final MonitorTask host;
    public final String taskId;

    public final TaskInfo taskInfo;
    public final MessageCallback callback;

    public TaskResultCallback(MonitorTask monitorTask, String taskId, TaskInfo taskInfo, MessageCallback messageCallback) {
        this.host = monitorTask;
        this.taskId = taskId;
        this.taskInfo = taskInfo;
        this.callback = messageCallback;

    }

    @Override
    public void onFailure() {

        TaskRunner.execute(new MonitorReporter(MonitorTask.getContext(this.host), this.taskId, AppConfigKeys.statusFailure, "onFailure", this.taskInfo.getPackageName()));
        ToastUtils.show(MonitorTask.getContext(this.host), "网络异常，请稍后查看");
    }

    /**
     * 任务请求成功 报告任务结果
     *
     * @param response 结果
     */
    @Override
    public void onSuccess(String response) {
        // A null response does nothing, not even a failure report.
        if (response != null) {
            JSONObject result = null;

            try {
                result = new JSONObject(response);

                Logger.info("mdsdk", result + "");
                // code defaults to 0 when absent, so a reply without it takes the failure branch.
                int code = result.optInt("code");
                String msg = result.optString("msg", "");
                if (code == 1) {
                    // The flag is static, so clearing it affects every MonitorTask, not only this
                    // host.
                    MonitorTask.monitoring = false;
                    //发送监控请求
                    TaskRunner.execute(new MonitorReporter(MonitorTask.getContext(this.host), this.taskId, AppConfigKeys.statusSuccess, this.taskInfo.getLabel(), this.taskInfo.getPackageName()));
                    if (this.callback != null) {
                        this.callback.onResult(MonitorTask.getLastPackage(this.host));
                    } else {
                        Logger.debug("mdsdk", "doTaskSuccess");
                    }
                } else {
                    // This report also carries the server's msg, empty when absent, ahead of the
                    // label.
                    TaskRunner.execute(new MonitorReporter(MonitorTask.getContext(this.host), this.taskId, AppConfigKeys.statusFailure, msg, this.taskInfo.getLabel(), this.taskInfo.getPackageName()));
                    if (this.callback != null) {
                        this.callback.onError(CipherKeys.getFailureMessage());
                    }
                }
            } catch (Exception e) {
                // Any exception in the try, including one thrown by the callback, is reported as a
                // failure with its text, but the callback is not told.
                e.printStackTrace();
                TaskRunner.execute(new MonitorReporter(MonitorTask.getContext(this.host), this.taskId, AppConfigKeys.statusFailure, "" + e.toString(), this.taskInfo.getPackageName()));
            }
        }

    }

    /**
     * A failure that carries a message is ignored.
     */
    @Override
    public void onFailure(String result) {

    }
}
