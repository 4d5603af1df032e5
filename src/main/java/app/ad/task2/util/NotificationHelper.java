/*
 * Turns one message into a row of long toasts posted to the main looper, so it stays up for about
 * the requested time when called from any thread.
 */
package app.ad.task2.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A notice shown over the task app for about the given time: a long toast, repeated until the time is up.
 */
public class NotificationHelper {
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void show(int millis, String text) {
        show(millis, text, "");
    }

    public void show(int millis, String title, String text) {
        final String message = TextUtils.isEmpty(text) ? title : title + "\n" + text;
        Handler handler = new Handler(Looper.getMainLooper());
        // One toast every 3500 ms while the delay is below millis: 8000 posts toasts at 0, 3500
        // and 7000, and zero or less posts none.
        for (int shown = 0; shown < millis; shown += 3500) {
            handler.postDelayed(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show(), shown);
        }
    }
}
