package app.ad.task2.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts of the task SDK, posted to the main looper so any thread may call them.
 */
public class ToastUtil2 {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(Context context, final String text) {
        final Context ctx = context != null ? context.getApplicationContext() : appContext;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
