/*
 * Shows a short toast with the stored message on the presenter's current activity. Because it is a
 * Runnable, it can be posted to a handler so the toast is created on that handler's thread.
 */
package ads.cpa.presenter;

import android.app.Activity;
import android.widget.Toast;

public class ToastRunnable implements Runnable {
    public final SgCpaPresenter presenter;
    public final String message;

    public ToastRunnable(SgCpaPresenter presenter, String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public void run() {
        Activity activity = presenter.getActivity();
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
