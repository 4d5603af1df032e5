/*
 * Runs download callbacks on the Looper thread this Handler was bound to. successCode goes to
 * onSuccess with the manager's file path, failureCode goes to onError, and any other what value
 * goes to onProgress as a percentage with the manager's extra string.
 */
package app.download;

import android.os.Handler;
import android.os.Message;

public class DownloadHandler extends Handler {
    public final DownloadManager2 manager;

    public DownloadHandler(DownloadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no listener set, every message is dropped rather than kept for later.
        if (DownloadManager2.getListener(manager) != null) {
            switch (msg.what) {
                case DownloadManager2.successCode:
                    DownloadManager2.getListener(manager).onSuccess(DownloadManager2.getFilePath(manager));
                    break;
                case DownloadManager2.failureCode:
                    DownloadManager2.getListener(manager).onError();
                    break;
                default:
                    DownloadManager2.getListener(manager).onProgress(msg.what, DownloadManager2.getExtra(manager));
            }
        }
    }
}
