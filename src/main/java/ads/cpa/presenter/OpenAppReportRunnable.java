/*
 * Scheduled by InstallCompleteReceiver when the ad bean's io is 0. After io_report_delay it
 * reports the entity as active to the ad manager and forwards the result through reportAdStatusIo
 * with flag 1, unlike DelayedOpenAppRunnable, without launching the app or calling the ASO
 * callback.
 */
package ads.cpa.presenter;

import com.google.gson.Gson;
import com.tmsdk.module.ad.AdAppReportResult;

import app.util.Logger;

public class OpenAppReportRunnable implements Runnable {
    public final InstallCompleteReceiver receiver;
    public OpenAppReportRunnable(InstallCompleteReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        AdAppReportResult adAppReportResult = receiver.presenter.getAdManager().onAdAppActive(receiver.adEntity);
        receiver.presenter.reportAdStatusIo("onAdAppInstall", receiver.adEntity, receiver.taskType, new Gson().toJson(adAppReportResult), 1, receiver.presenter.getCurrentAdBean().getIo_report_delay());
        Logger.i("SgCpaPresenter", "打开mAdManager.onAdAppActive");
    }
}
