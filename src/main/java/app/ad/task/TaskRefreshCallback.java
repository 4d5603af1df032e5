package app.ad.task;

/**
 * On success reloads ads with the same arguments stored in the request; failures are ignored.
 */
public class TaskRefreshCallback implements TaskCallback {
    public final AdRequest request;

    public TaskRefreshCallback(AdRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String result) {
        AdRequest request = this.request;
        AdManager2.refresh(request.manager, request.activity, request.listener, request.adType, request.params, request.options);
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onFailure() {
    }
}
