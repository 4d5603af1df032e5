/*
 * Dialog button listener that saves the long-pressed WebView image, starting a new thread with
 * ImageSaveTask so the save does not run on the UI thread.
 */
package app.ad.task2;

import android.content.DialogInterface;
import android.webkit.WebView;

public class ImageSaveClickListener implements DialogInterface.OnClickListener {
    public final WebImageLongClickListener owner;
    public final WebView.HitTestResult hitResult;

    public ImageSaveClickListener(WebImageLongClickListener owner, WebView.HitTestResult hitResult) {
        this.owner = owner;
        this.hitResult = hitResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new Thread(new ImageSaveTask(this)).start();
    }
}
