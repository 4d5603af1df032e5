/*
 * Shows the message as a short toast through utilcode's ToastUtils.
 */
package app.util.ui.message;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Shows a message to the user.
 */
public class MessageUtils {
    public static void show(String message) {
        ToastUtils.showShort(message);
    }
}
