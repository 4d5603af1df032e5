/*
 * On success, reloads the same ad page by calling loadAdPage on the handler's loader with the
 * activity, listener, type, page number and page size it stored; both failure forms do nothing.
 */
package app.ad.task;

public class HomeRefreshCallback implements TaskCallback {
    public final AdListResponseHandler request;

    public HomeRefreshCallback(AdListResponseHandler request) {
        this.request = request;
    }

    @Override
    public void onSuccess(String result) {
        AdListResponseHandler request = this.request;
        request.loader.loadAdPage(request.activity, request.listener, request.adType, request.pageNum, request.pageSize);
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onFailure() {
    }
}
