/*
 * One shared instance whose init makes sure the public Downloads directory exists before task APKs
 * are saved there.
 */
package app.ad.task.download;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/**
 * Prepares the task downloads: the public Downloads folder that the task APKs are saved to.
 */
public class DownloadHelper {
    private static final DownloadHelper INSTANCE = new DownloadHelper();

    public static DownloadHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // mkdirs also creates missing parents; an existing folder is left as it is.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
