package ads.cpa.presenter;

public class ProgressPollRunnable implements Runnable {
    public final SgCpaPresenter presenter;
    public final long startTime;

    public ProgressPollRunnable(SgCpaPresenter presenter, long startTime) {
        this.presenter = presenter;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        presenter.queryDownloadProgress(startTime);
        if (presenter.downloadProgress < 100) {
            presenter.getHandler().postDelayed(this, 800);
        }
    }
}
