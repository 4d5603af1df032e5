/*
 * Sends the title bar's back button to the activity's own onBackPressed, so both back paths behave
 * the same.
 */
package app.ad.task;

import com.drabevia.sdk.mdsdk.CplWebViewActivity;
import com.drabevia.sdk.mdsdk.market.MdTitleBar;

public class CplTitleBarListener implements MdTitleBar.OnBackClickListener {

    public final CplWebViewActivity activity;

    public CplTitleBarListener(CplWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }
}
