/*
 * Adds showToast, which only forwards to the show method it inherits.
 */
package app.ad.task2.util;

import android.content.Context;

import download.ToastUtils;

/**
 * The task SDK v2 name of the shared download.ToastUtils, with the other name v2 calls its toast by.
 */
public class ToastUtil2 extends ToastUtils {
    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
