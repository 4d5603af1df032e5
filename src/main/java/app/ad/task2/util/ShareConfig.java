/*
 * Builds a plain-text send intent aimed at one explicit activity of another app and starts it, or
 * shows a toast when no such activity exists.
 */
package app.ad.task2.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

/**
 * Shares a text to WeChat through the system share screens of the WeChat app: type 1 to moments,
 * any other type to a friend.
 */
public class ShareConfig {
    public static void share(Activity activity, int type, View anchor, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null text is sent as an empty extra rather than left out.
        intent.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
        intent.setComponent(new ComponentName("com.tencent.mm",
                type == 1 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
        // An explicit component that is not installed throws here instead of opening a chooser.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil2.show(activity, "请先安装微信");
        }
    }
}
