/*
 * Queries progress for one download id and reposts itself every 800 ms while the presenter's
 * downloadProgress is below 100. A value of 100 or more stops the loop after that query.
 */
package ads.cpa.presenter;

public class ProgressPollRunnable implements Runnable {
    public final SgCpaPresenter presenter;
    public final long downloadId;

    public ProgressPollRunnable(SgCpaPresenter presenter, long downloadId) {
        this.presenter = presenter;
        this.downloadId = downloadId;
    }

    @Override
    public void run() {
        presenter.queryDownloadProgress(downloadId);
        if (presenter.downloadProgress < 100) {
            presenter.getHandler().postDelayed(this, 800);
        }
    }
}
