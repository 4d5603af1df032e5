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
    public void onSuccess(Object resultType, HttpResponse response) {
        int interval = response.getCode();
        TaskCallback taskCallback = this.callback;
        if (taskCallback != null) {
            if (interval == 1) {
                this.callback.onSuccess("1");
            } else {
                String result = response.getBody();
                taskCallback.onFailure(result);
            }
        }
    }

    @Override
    public Object parseResult(HttpResponse response) {
        return null;
    }
}
