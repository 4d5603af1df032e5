/*
 * Turns a raw JSON reply into success or failure on a wrapped TaskCallback. A "code" of 1 calls
 * onSuccess("1"). Any other code calls onFailure with the "msg" text. A reply that does not parse
 * calls the no-argument onFailure. Transport failures reach the wrapped callback without their
 * message. Nothing is called when the wrapped callback is null.
 */
package app.ad.task;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeResponseCallback implements TaskCallback {
    public final AsoManager loader;
    public final TaskCallback callback;

    public CodeResponseCallback(AsoManager loader, TaskCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void onFailure(String message) {
        // The incoming message is dropped; the wrapped callback gets the no-argument form.
        if (this.callback != null) {
            this.callback.onFailure();
        }
    }

    @Override
    public void onSuccess(String responseJson) {
        // A null reply produces no callback at all.
        if (responseJson != null) {
            try {
                JSONObject json = new JSONObject(responseJson);
                // A missing or non-numeric code reads as -1 and takes the failure path.
                int code = json.optInt("code", -1);
                String msg = json.optString("msg");
                if (code == 1) {
                    if (this.callback != null) {
                        this.callback.onSuccess("" + code);
                    }
                } else if (this.callback != null) {
                    // optString gives an empty string when "msg" is absent, so the failure text
                    // may be empty.
                    this.callback.onFailure("" + msg);
                }
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                if (this.callback != null) {
                    this.callback.onFailure();
                }
            }
        }
    }

    @Override
    public void onFailure() {
        if (this.callback != null) {
            this.callback.onFailure();
        }
    }
}
