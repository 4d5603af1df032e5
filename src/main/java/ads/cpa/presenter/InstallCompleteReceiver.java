/*
 * Reacts to the package broadcast after the downloaded app is installed: it unregisters the
 * presenter's package receiver, reports the install to the ad manager and may submit the task. For
 * task type 104 it also schedules a delayed active report chosen by the ad bean's io value. It
 * then clears the presenter handler's queue, resets task state and posts message 1, which starts
 * TaskStatusHandler's one-second watch of the foreground app for this entity.
 */
package ads.cpa.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.tmsdk.module.ad.AdAppReportResult;
import com.tmsdk.module.ad.StyleAdEntity;

import app.util.Logger;

public class InstallCompleteReceiver extends BroadcastReceiver {
    public final SgCpaPresenter presenter;
    public final StyleAdEntity adEntity;
    public final int taskType;

    public InstallCompleteReceiver(SgCpaPresenter presenter, StyleAdEntity adEntity, int taskType) {
        this.presenter = presenter;
        this.adEntity = adEntity;
        this.taskType = taskType;
    }

    // 安装完成后的回调函数
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The catch covers the case where the receiver has already been unregistered, so a
            // repeated broadcast cannot stop the reporting below.
            presenter.getActivity().unregisterReceiver(presenter.getPackageReceiver());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null when onAdAppInstall throws, so Gson writes the text null and the install
        // report is still sent.
        AdAppReportResult adAppReportResult = null;
        try {
            adAppReportResult = presenter.getAdManager().onAdAppInstall(adEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SgCpaPresenter", "onAdAppInstall Exception:" + e.getMessage());
        }
        presenter.reportAdStatus("onAdAppInstall", adEntity, taskType, new Gson().toJson(adAppReportResult));
        Logger.d("SgCpaPresenter", "安装成功mAdManager.onAdAppInstall");

        if (taskType == 103) {
            if (presenter.getSubmitPos().contains("onAdAppInstall")) {
                presenter.submitTask(taskType);
            }
        } else if (taskType == 104) {
            if (presenter.getSubmitPosH5().contains("onAdAppInstall")) {
                presenter.submitTask(taskType);
            }
            Logger.d("SgCpaPresenter", "delayTime:" + presenter.getCurrentAdBean().getIo_report_delay() + "    io:" + presenter.getCurrentAdBean().getIo());
            // io 1 launches the app and then reports it active after io_report_delay milliseconds,
            // and io 0 reports it active after the delay without launching it. Any other value,
            // such as -1, leaves the active report to TaskStatusHandler on the first counted
            // second.
            if (presenter.getCurrentAdBean().getIo() == 1) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new DelayedOpenAppRunnable(this), presenter.getCurrentAdBean().getIo_report_delay());
            } else if (presenter.getCurrentAdBean().getIo() == 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new OpenAppReportRunnable(this), presenter.getCurrentAdBean().getIo_report_delay());
            }
        }

        // Removing all pending callbacks and messages first keeps an older watch loop from running
        // beside the new one. It also drops any runnables posted to this handler, such as
        // PollingRunnable or ProgressPollRunnable.
        presenter.getHandler().removeCallbacksAndMessages(null);
        presenter.resetTaskState(0);
        Message message = Message.obtain();
        message.what = 1;
        message.obj = adEntity;
        message.arg2 = taskType;
        presenter.getHandler().sendMessage(message);
        presenter.updateLastUniqueKey(adEntity.mUniqueKey);
    }
}
