/*
 * A TaskCallback whose three methods all do nothing, so a report's answer or failure is dropped
 * without any effect.
 */
package app.ad.task;

/**
 * The mdic report needs no answer.
 */
public class NullResultCallback implements TaskCallback {
    public final AdManager2 manager;

    public NullResultCallback(AdManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onFailure(String errorMsg) {
    }

    @Override
    public void onFailure() {
    }
}
