/*
 * Fallback callback for UploadTbsStatusTask when no callback is given. It logs the status upload's
 * success result, or either kind of failure, at error level under the "CpaWebModel" tag and does
 * nothing else.
 */
package cpa.web;

import app.ad.task2.Callback;
import app.ad.task2.util.Logger;

public class TbsStatusCallback implements Callback {
    public final UploadTbsStatusTask task;

    public TbsStatusCallback(UploadTbsStatusTask uploadTbsStatusTask) {
        this.task = uploadTbsStatusTask;
    }

    public void onSuccess(String result) {
        Logger.e("CpaWebModel", "uploadTbsStatus onSuccess:" + result);
    }

    public void onFailure(String message) {
        Logger.e("CpaWebModel", "uploadTbsStatus onFailure:" + message);
    }

    public void onFailure() {
        Logger.e("CpaWebModel", "uploadTbsStatus onFailure");
    }
}
