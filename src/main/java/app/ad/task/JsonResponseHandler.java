/*
 * Turns a raw string response into a ResultCallback call. It parses the string as JSON, reads
 * "code" and "msg", and passes them on as an HttpResponse. Parse errors and failures become
 * onException calls. The manager field is stored but not read here.
 */
package app.ad.task;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseHandler implements TaskCallback {
    public final   ResultCallback listener;
    public final  AsoManager manager;

    public JsonResponseHandler(AsoManager manager, ResultCallback listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String result) {

        // A null result produces no callback at all, neither onResult nor onException.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing or non-numeric "code" becomes -1; a missing "msg" becomes an empty
                // string through optString.
                int code = jsonObject.optInt("code", -1);
                String msg = jsonObject.optString("msg");
                if (listener != null) {
                    // The header map is always empty; only the message and code are carried over.
                    HttpResponse response = new HttpResponse(msg + "", new HashMap<>(), code);
                    listener.onResult(response);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onException(new Exception());
                }
            }
        }
    }

    @Override
    public void onFailure() {
        if (listener != null) {
            listener.onException(new Exception());
        }
    }

    @Override
    public void onFailure(String msg) {
        if (listener != null) {
            listener.onException(new Exception(msg));
        }
    }
}
