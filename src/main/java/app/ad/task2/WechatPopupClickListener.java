package app.ad.task2;

import android.view.View;
import android.widget.PopupWindow;

import app.info.AppInfo2;
import com.drabevia.sdk.mduisdk.WechatTaskWebViewActivity;

/**
 * On click, starts sharing on a new thread, then closes activity.sharePopup if it exists and is showing.
 */
public class WechatPopupClickListener implements View.OnClickListener {
    public final WechatTaskWebViewActivity activity;

    public final AppInfo2 task;

    public final View anchorView;

    public WechatPopupClickListener(WechatTaskWebViewActivity activity, AppInfo2 task, View anchorView) {
        this.activity = activity;
        this.task = task;
        this.anchorView = anchorView;
    }

    @Override
    public void onClick(View v) {
        // The click handler does not wait for the share thread, so the dismiss below runs at once.
        new Thread(new ShareRunnable(this)).start();
        if (activity.sharePopup != null && activity.sharePopup.isShowing()) {
            activity.sharePopup.dismiss();
        }
    }
}
