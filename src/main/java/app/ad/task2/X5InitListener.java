package app.ad.task2;

import com.tencent.smtt.sdk.QbSdk;

import app.ad.task2.util.Logger;

public class X5InitListener implements QbSdk.PreInitCallback {
    public final AdManager2 manager;

    public X5InitListener(AdManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onCoreInitFinished() {
        Logger.d("mdsdk", "x5 core init finished");
    }

    @Override
    public void onViewInitFinished(boolean isX5Core) {
        Logger.d("mdsdk", "x5 view init finished, x5 core: " + isX5Core);
        AdManager2.initDone = true;
    }
}
