/*
 * Callback that logs the outcome of the uninstall-package post at debug level under the
 * "CplWebModel" tag, for success and for both failure variants. It takes no other action.
 */
package cpa.web;

import app.ad.task2.Callback;
import app.ad.task2.util.Logger;

public class UninstallCallback implements Callback {
    public final CplWebModel model;

    public UninstallCallback(CplWebModel cplWebModel) {
        this.model = cplWebModel;
    }

    public void onSuccess(String result) {
        Logger.d("CplWebModel", "posUninstallpackage onSuccess:" + result);
    }

    public void onFailure(String message) {
        Logger.d("CplWebModel", "posUninstallpackage onFailure:" + message);
    }

    public void onFailure() {
        Logger.d("CplWebModel", "posUninstallpackage onFailure");
    }
}
