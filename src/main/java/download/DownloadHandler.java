package download;

import android.os.Handler;
import android.os.Message;

public class DownloadHandler extends Handler {
    public final DownloadFileManager manager;

    public DownloadHandler(DownloadFileManager manager){
        this.manager = manager;
    }

    // 257: finished, 258: failed, anything else: progress
    @Override
    public void handleMessage(Message msg) {
        // With no listener set, every message is dropped.
        if (DownloadFileManager.getListener(manager) == null) { return; }
        if (msg.what == 257) {
            DownloadFileManager.getListener(manager).onSuccess(DownloadFileManager.getFilePath(manager));
        } else if (msg.what == 258) {
            DownloadFileManager.getListener(manager).onFailure();
        } else {
            // Because 257 and 258 are reserved, a progress value equal to either is handled as
            // success or failure.
            DownloadFileManager.getListener(manager).onProgress(msg.what, DownloadFileManager.getProgress(manager));
        }
    }
}
