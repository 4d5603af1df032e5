package ads.cpa.presenter;

import app.ad.task.TaskCallback;
import app.util.Logger;

/**
 * Result handler for the submit-task request. Both failure forms are only logged.
 */
public class SubmitTaskCallback implements TaskCallback {
    public final SgCpaPresenter presenter;
    public final int taskType;

    public SubmitTaskCallback(SgCpaPresenter presenter, int taskType) {
        this.presenter = presenter;
        this.taskType = taskType;
    }

    @Override
    public void onFailure(String response) {
        Logger.info("SgCpaPresenter", "submitTask onFailure response:" + response);
    }

    @Override
    public void onSuccess(String response) {
        Logger.info("SgCpaPresenter", "submitTask onSuccess response:" + response);

        // Only task type 104 refreshes the page data. submitResultCode is read when the response
        // arrives, not when this callback was created.
        if (taskType == 104) {
            // 直接刷新数据
            SgCpaPresenter.refreshDataToH5(presenter, presenter.submitResultCode == 0);
        }
    }

    @Override
    public void onFailure() {
        Logger.info("SgCpaPresenter", "submitTask onFailure ");
    }
}
