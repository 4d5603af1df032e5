/*
 * Shows a short toast with the given message, using the activity as context. It is a Runnable so
 * it can be posted to the UI thread.
 */
package app.ad.task2;

import android.widget.Toast;

import com.drabevia.sdk.mduisdk.CpaWebActivity;

public class ToastRunnable implements Runnable {
    public final CpaWebActivity activity;
    public final String message;

    public ToastRunnable(CpaWebActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
