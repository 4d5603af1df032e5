/*
 * Shows a toast from any thread by posting to the main looper, using the application context so no
 * activity is held.
 */
package app.ad.task.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows the description of the running task over the task app, for about the time asked.
 */
public class ProcessChecker {
    public final Context context;

    public ProcessChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public void check(int millis, String text) {
        // Toasts have only two lengths, so any time over 2000 ms picks the long one, e.g. 3000
        // gives long and 2000 gives short.
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context, text, millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
