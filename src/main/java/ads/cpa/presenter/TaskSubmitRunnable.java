/*
 * Passes the outcome of a task submission to the load callback: on success the current bean's
 * package name, on failure a fixed retry message. Without a callback it does nothing.
 */
package ads.cpa.presenter;

public class TaskSubmitRunnable implements Runnable {
    public final SgCpaPresenter presenter;
    public final boolean success;

    public TaskSubmitRunnable(SgCpaPresenter presenter, boolean success) {
        this.presenter = presenter;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            if (presenter.getAdLoadCallback() != null) {
                presenter.getAdLoadCallback().onSubmitSuccess(presenter.getCurrentAdBean().getMPkgName());
            }
        } else {
            if (presenter.getAdLoadCallback() != null) {
                presenter.getAdLoadCallback().onSubmitFailed("任务提交失败，请重试");
            }
        }
    }
}
