package app.ad.task;

public interface DownloadListener2 {

    void onProgress(String appName, int reserved3);

    void onDownloadSuccess(String appName);

    void onDownloadFailure(String appName);

    void onDownloadPaused(String appName);

}
