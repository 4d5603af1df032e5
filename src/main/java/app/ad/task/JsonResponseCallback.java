/*
 * Maps an HTTP reply onto a TaskCallback by the response code alone: 1 gives onSuccess("1"),
 * anything else onFailure with the body, and transport errors the plain onFailure.
 */
package app.ad.task;

//json 结果处理实现类
public class JsonResponseCallback extends SafeCallback {
    public final AsoManager asoManager;
    public final TaskCallback callback;

    public JsonResponseCallback(AsoManager asoManager, TaskCallback callback) {
        this.asoManager = asoManager;
        this.callback = callback;
    }

    @Override
    public void onError(int statusCode, Exception exception) {
        if (this.callback != null) {
            this.callback.onFailure();
        }
    }

    @Override
    public void onSuccess(Object result, HttpResponse response) {
        int code = response.getCode();
        if (this.callback != null) {
            if (code == 1) {
                this.callback.onSuccess("1");
            } else {
                this.callback.onFailure(response.getBody());
            }
        }
    }

    @Override
    public Object parseResult(HttpResponse response) {
        // Returns null, so onSuccess works only from the HttpResponse and ignores its result
        // argument.
        return null;
    }
}
