package ads.cpa.presenter;

import app.ad.task.TaskCallback;
import download.AppLog;

public class UploadErrorCallback implements TaskCallback {
    public final SgCpaPresenter presenter;

    public UploadErrorCallback(SgCpaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String response) {
        AppLog.i("SgCpaPresenter", "uploadErrorCode onFailure:" + response);
    }

    @Override
    public void onSuccess(String response) {
        AppLog.w("SgCpaPresenter", "uploadErrorCode onSuccess:" + response);
    }

    @Override
    public void onFailure() {
        AppLog.i("SgCpaPresenter", "uploadErrorCode onFailure:");
    }
}
