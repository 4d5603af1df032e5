/*
 * Receives the result of the presenter's error-code upload and only logs it: success at warning
 * level and both failure forms at info level, with no retry and no listener call.
 */
package ads.cpa.presenter;

import app.ad.task.TaskCallback;
import app.util.Logger;

public class UploadErrorCallback implements TaskCallback {
    public final SgCpaPresenter presenter;

    public UploadErrorCallback(SgCpaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String response) {
        Logger.i("SgCpaPresenter", "uploadErrorCode onFailure:" + response);
    }

    @Override
    public void onSuccess(String response) {
        Logger.w("SgCpaPresenter", "uploadErrorCode onSuccess:" + response);
    }

    @Override
    public void onFailure() {
        Logger.i("SgCpaPresenter", "uploadErrorCode onFailure:");
    }
}
