/*
 * Turns a raw JSON server reply into the delegate's success or failure: code 1 reports success
 * with the string "1", and any other code passes the message on.
 */
package app.ad.task;

import org.json.JSONException;
import org.json.JSONObject;

public class FailureWrapperCallback implements TaskCallback {
    public final AsoManager manager;
    public final TaskCallback delegate;

    public FailureWrapperCallback(AsoManager asoManager, TaskCallback taskCallback) {
        this.manager = asoManager;
        this.delegate = taskCallback;
    }

    /**
     * Drops the result text and calls the no-argument failure, so the delegate never sees this
     * message.
     */
    @Override
    public void onFailure(String result) {
        if (this.delegate != null) {
            this.delegate.onFailure();
        }

    }

    /**
     * 任务请求成功
     */
    @Override
    public void onSuccess(String result) {
        // A null result calls nothing, leaving the delegate without an answer.
        if (result != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                // A missing code counts as -1, so it fails. For example {"code":0,"msg":"busy"}
                // gives onFailure("busy"), and a missing msg gives an empty string.
                int resultCode = jsonObject.optInt("code", -1);
                String resultMsg = jsonObject.optString("msg");
                if (resultCode == 1) {
                    if (this.delegate != null) {
                        this.delegate.onSuccess("" + resultCode);
                    }
                } else if (this.delegate != null) {
                    this.delegate.onFailure("" + resultMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (this.delegate != null) {
                    this.delegate.onFailure();
                }
            }
        }

    }

    @Override
    public void onFailure() {
        if (this.delegate != null) {
            this.delegate.onFailure();
        }

    }
}
