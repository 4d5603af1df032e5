/*
 * Runs on the main looper after io_report_delay, and is scheduled by InstallCompleteReceiver when
 * the current ad bean's io is 1. It launches the installed package, reports it as active to the ad
 * manager, and forwards the serialised result through reportAdStatusIo with flag 1. In ad mode "3"
 * it also tells the AsoManager callback that the app became active.
 */
package ads.cpa.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.tmsdk.module.ad.AdAppReportResult;

import app.ad.task.AsoManager;
import app.util.Logger;
import download.AppUtils;

public class DelayedOpenAppRunnable implements Runnable {
    public final InstallCompleteReceiver receiver;
    public DelayedOpenAppRunnable(InstallCompleteReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        Log.e("SgCpaPresenter", "打开应用:" + receiver.adEntity.mPkgName);
        AppUtils.launchApp(receiver.presenter.getActivity(), receiver.adEntity.mPkgName);
        AdAppReportResult adAppReportResult = receiver.presenter.getAdManager().onAdAppActive(receiver.adEntity);
        // Every value here comes from the receiver that scheduled this runnable, so the entity and
        // task type are those of that install broadcast.
        receiver.presenter.reportAdStatusIo("onAdAppInstall", receiver.adEntity, receiver.taskType, new Gson().toJson(adAppReportResult), 1, receiver.presenter.getCurrentAdBean().getIo_report_delay());
        Logger.i("SgCpaPresenter", "打开mAdManager.onAdAppActive");
        if ("3".equals(receiver.presenter.getAdMode())) {
            if (AsoManager.getInstance(receiver.presenter.getActivity()).getCallback() != null) {
                AsoManager.getInstance(receiver.presenter.getActivity()).getCallback().onAppActive();
            }
        }
    }
}
