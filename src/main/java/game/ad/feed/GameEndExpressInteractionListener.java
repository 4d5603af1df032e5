/*
 * Receives the callbacks of one rendered express ad. Each show or click is reported twice: as an
 * exit-feed event through the owner, and to HostAdReporter under the owner's backup code id. A
 * successful render moves the ad view into the owner's adContainer and starts the next preload.
 */
package game.ad.feed;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import gamesdk.client.core.util.HostAdReporter;

/**
 * Per-ad listener set by GameEndExpressFeedAdManager.showAd. Show and click events go both to the
 * exit-feed reporter and to HostAdReporter under the backup code id.
 */
public class GameEndExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final GameEndExpressFeedAdManager owner;

    public GameEndExpressInteractionListener(GameEndExpressFeedAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.d("gamesdk_ttExpressFeedAd", "onAdClicked and mCodeId: " + GameEndExpressFeedAdManager.getCodeId(owner));

        // Action 2 is a click in AdEventReporter's list.
        GameEndExpressFeedAdManager.dispatchReport(owner, (byte) 2);
        // 上报
        HostAdReporter.reportAdEvent(owner.getBackupCodeId(), 14, 2);
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.d("gamesdk_ttExpressFeedAd", "onAdShow and mCodeId: " + GameEndExpressFeedAdManager.getCodeId(owner));

        // Action 1 is a show in AdEventReporter's list.
        GameEndExpressFeedAdManager.dispatchReport(owner, (byte) 1);
        // 上报
        HostAdReporter.reportAdEvent(owner.getBackupCodeId(), 14, 1);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.d("gamesdk_ttExpressFeedAd", "onRenderSuccess and mCodeId: " + GameEndExpressFeedAdManager.getCodeId(owner));

        // The rendered view replaces anything already in the container.
        GameEndExpressFeedAdManager.getAdContainer(owner).removeAllViews();
        GameEndExpressFeedAdManager.getAdContainer(owner).addView(view);

        // Once one ad renders, the next one is loaded so that a later showAd can find it ready.
        owner.loadAd();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {

    }
}
