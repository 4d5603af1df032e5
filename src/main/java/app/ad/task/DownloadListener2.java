/*
 * Callbacks for the stages of a download, each keyed by app name; progress arrives as an int.
 */
package app.ad.task;

public interface DownloadListener2 {

    void onProgress(String appName, int progress);

    void onDownloadSuccess(String appName);

    void onDownloadFailure(String appName);

    void onDownloadPaused(String appName);

}
