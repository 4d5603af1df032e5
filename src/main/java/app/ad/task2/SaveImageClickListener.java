package app.ad.task2;

import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

/**
 * Confirm-button handler of the save-image dialog. It starts SaveImageTask on a new thread so the
 * image download stays off the UI thread.
 */
public class SaveImageClickListener implements DialogInterface.OnClickListener {
    public final AsoLongClickListener owner;
    public final WebView.HitTestResult hitTestResult;

    public SaveImageClickListener(AsoLongClickListener owner, WebView.HitTestResult hitTestResult) {
        this.owner = owner;
        this.hitTestResult = hitTestResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new Thread(new SaveImageTask(this)).start();
    }
}
