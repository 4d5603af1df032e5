/*
 * When the popup closes, sets the activity window's alpha back to 1.0 and applies those params
 * again, so the window draws fully opaque.
 */
package app.ad.task2;

import android.widget.PopupWindow;

import com.drabevia.sdk.mduisdk.WechatTaskWebViewActivity;

public class WechatDismissListener implements PopupWindow.OnDismissListener {
    public final WechatTaskWebViewActivity activity;

    public WechatDismissListener(WechatTaskWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WechatTaskWebViewActivity.getWindowParams(activity).alpha = 1.0f;
        // Changing the params object alone has no effect until setAttributes applies it to the
        // window.
        WechatTaskWebViewActivity.getActivityWindow(activity).setAttributes(WechatTaskWebViewActivity.getWindowParams(activity));
    }
}
