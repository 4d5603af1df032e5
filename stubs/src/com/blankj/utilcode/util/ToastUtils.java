// Stand-in for blankj utilcode's ToastUtils.
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {
    /** Shows the text briefly, on the UI thread. */
    public static void showShort(final CharSequence text) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
