/*
 * Sends the title bar's back button to the screenshot activity's own onBackPressed.
 */
package app.ad.task;

import com.drabevia.sdk.mdsdk.ScreenShotWebViewActivity;
import com.drabevia.sdk.mdsdk.market.MdTitleBar;

public class ScreenShotTitleBarListener implements MdTitleBar.OnBackClickListener {

    public final ScreenShotWebViewActivity activity;

    public ScreenShotTitleBarListener(ScreenShotWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }
}
