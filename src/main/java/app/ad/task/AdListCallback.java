/*
 * Turns TaskCallback results into HttpResponse objects for a ResultCallback. Every delivered body
 * gets empty headers and status 200, whatever the real request returned. A failure message is
 * wrapped as the JSON body {"code": message}. A null success body, or a failure with no message,
 * reaches onException as a bare Exception.
 */
package app.ad.task;

import android.util.Log;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdListCallback implements TaskCallback {
    
    public final ResultCallback callback;
    public final AdManager2 manager;
    
    public AdListCallback(AdManager2 manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }
    
    @Override
    public void onFailure(String message) {
        // A null message is dropped, so the callback hears nothing for that failure.
        if (message != null) {
            JSONObject errorResult = new JSONObject();
            try {
                errorResult.put("code", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpResponse response = new HttpResponse(errorResult.toString(), new HashMap<String, List<String>>(), 200);
            if (callback != null) {
                callback.onResult(response);
            }
        }
    }
    
    @Override
    public void onSuccess(String response) {
        Log.e("AdSdk", "getAdListAsync response:" + response);
        if (response != null) {
            HttpResponse httpResponse = new HttpResponse(response, new HashMap<String, List<String>>(), 200);
            // With a null callback, every path does nothing beyond the log line.
            if (callback != null) {
                callback.onResult(httpResponse);
            }
        } else {
            if (callback != null) {
                callback.onException(new Exception());
            }
        }
    }
    
    @Override
    public void onFailure() {
        if (callback != null) {
            callback.onException(new Exception());
        }
    }
}
