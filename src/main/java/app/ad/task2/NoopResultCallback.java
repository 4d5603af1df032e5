package app.ad.task2;

import app.ad.task2.util.Logger;

/**
 * For reports whose answer is only logged.
 */
public class NoopResultCallback implements Callback {
    public final DeviceReporter reporter;

    public NoopResultCallback(DeviceReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onSuccess(String result) {
        Logger.d("mdsdk", "report ok: " + result);
    }

    @Override
    public void onFailure(String errorMessage) {
        Logger.d("mdsdk", "report failed: " + errorMessage);
    }

    @Override
    public void onFailure() {
        Logger.d("mdsdk", "report failed");
    }
}
