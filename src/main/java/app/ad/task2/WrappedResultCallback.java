package app.ad.task2;

import org.json.JSONObject;

/**
 * Reads an answer {code, msg}: code 1 hands the body on as success, any other code its msg as failure.
 */
public class WrappedResultCallback implements Callback {
    public final AdManager2 manager;
    public final Callback callback;

    public WrappedResultCallback(AdManager2 manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            callback.onFailure();
            return;
        }
        if (json.optInt("code") == 1) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(json.optString("msg"));
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        callback.onFailure(errorMessage);
    }

    @Override
    public void onFailure() {
        callback.onFailure();
    }
}
