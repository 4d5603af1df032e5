/*
 * Callback that only logs a request's outcome under the "CplWebModel" tag: results at info level,
 * and both failure variants, with or without a message, at error level.
 */
package cpa.web;

import app.ad.task2.Callback;
import app.ad.task2.util.Logger;

public class CplLogCallback implements Callback {
    public final CplWebModel model;

    public CplLogCallback(CplWebModel cplWebModel) {
        this.model = cplWebModel;
    }

    public void onSuccess(String result) {
        Logger.i("CplWebModel", "onSuccess:" + result);
    }

    public void onFailure(String message) {
        Logger.e("CplWebModel", "onFailure:" + message);
    }

    public void onFailure() {
        Logger.e("CplWebModel", "onFailure:");
    }
}
