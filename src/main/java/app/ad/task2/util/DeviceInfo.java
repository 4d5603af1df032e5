package app.ad.task2.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The task SDK v2 name of the shared app.util.DeviceInfo, with the two helpers only v2 uses.
 */
public class DeviceInfo extends app.util.DeviceInfo {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Puts the text on the clipboard and says so. */
    public static void copyText(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        ToastUtil2.show(context, "已复制：" + text);
    }
}
