package ads.cpa.presenter;

import app.ad.task.TaskCallback;
import download.AppLog;

public class MonitorCallback implements TaskCallback {
    public final SgCpaPresenter presenter;

    public MonitorCallback(SgCpaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String response) {
        AppLog.i("SgCpaPresenter", "sendMonitor onFailure response:" + response);
    }

    @Override
    public void onSuccess(String response) {
        AppLog.i("SgCpaPresenter", "sendMonitor onSuccess response:" + response);
    }

    @Override
    public void onFailure() {
        AppLog.i("SgCpaPresenter", "sendMonitor onFailure ");
    }
}
