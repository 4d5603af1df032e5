/*
 * Stores a non-empty token on the AsoManager and turns device-info collection on only when one
 * arrived. A null or empty token, or a failure without a message, turns collection off; a failure
 * with a message changes nothing.
 */
package app.ad.task;

import android.text.TextUtils;

public class TokenCallback implements TaskCallback {
    public final AsoManager manager;

    public TokenCallback(AsoManager asoManager) {
        this.manager = asoManager;
    }

    @Override
    public void onFailure() {
        AsoManager.setCollectDeviceInfo(this.manager, false);
    }

    @Override
    public void onSuccess(String token) {
        if (!TextUtils.isEmpty(token)) {
            AsoManager.setToken(this.manager, token);
        }

        AsoManager.setCollectDeviceInfo(this.manager, !TextUtils.isEmpty(token));
    }

    @Override
    public void onFailure(String result) {

    }
}
