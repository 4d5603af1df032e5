/*
 * Shows a short toast with the caller's application context, or with the one stored by init when
 * the caller passes null. Calls from a thread other than the main thread are posted to the main
 * looper.
 */
package download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast on the main thread, from whichever thread calls it.
 */
public class ToastUtils {
    private static Context appContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(Context context, String text) {
        // A null context works only after init has run. The application context is used so that a
        // pending toast keeps no activity alive.
        Context ctx = context != null ? context.getApplicationContext() : appContext;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show());
        }
    }
}
