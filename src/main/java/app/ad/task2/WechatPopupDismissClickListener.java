package app.ad.task2;

import android.view.View;
import android.widget.PopupWindow;

import com.drabevia.sdk.mduisdk.WechatTaskWebViewActivity;

/**
 * Closes activity.sharePopup only when it exists and is showing, so repeated clicks do nothing extra.
 */
public class WechatPopupDismissClickListener implements View.OnClickListener {
    public final WechatTaskWebViewActivity activity;

    public WechatPopupDismissClickListener(WechatTaskWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
            activity.sharePopup.dismiss();
        }
    }
}
