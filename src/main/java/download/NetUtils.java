/*
 * request and post both hand the work to one cached thread pool, which reuses idle threads and
 * starts new ones as needed. call does the whole exchange and then reports once. post(Map, ...)
 * first turns a map into one signed form field, and isConnected separately checks the active
 * network.
 */
package download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cydetia.app.base.network.ServerBase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ad.task.TaskCallback;
import app.util.Logger;
import app.util.SignUtil;

/**
 * The v1 task SDK's HTTP helper: GET or form POST on a worker thread; a 200 answer's body goes to
 * onSuccess, anything else to onFailure(), on that worker thread.
 */
public class NetUtils {
    /** Where the SDK uploads its error reports (post(Map, ...)); InitRunnable points it at the test host. */
    public static String errorUrl = "https://ad.example/api/sgtask/error";
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void request(String url, TaskCallback callback) {
        POOL.execute(() -> call("GET", url, null, callback));
    }

    public static void post(String url, String body, TaskCallback callback) {
        POOL.execute(() -> call("POST", url, body, callback));
    }

    /** Posts the values as one signed parameter string to the error-report address. */
    public static void post(Map<String, Object> values, Context context, TaskCallback callback) {
        // Builds key=value pairs joined by &, in the map's iteration order, with values from
        // toString and left unencoded: {a=1, b=x} gives a=1&b=x.
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            params.append(params.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        // Only the signature of that string is sent, as the single form field sign.
        post(errorUrl, "sign=" + URLEncoder.encode(SignUtil.sign(params.toString())), callback);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static void call(String method, String url, String body, TaskCallback callback) {
        String answer = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(ServerBase.rewrite(url)).openConnection();
            // Connecting and reading each get 10 s, so a stalled server ends in onFailure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(method);
            // Only a POST carries a body, sent as UTF-8 form data.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Only 200 counts as success; any other code, even 201 or 204, leaves answer null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    answer = out.toString("UTF-8");
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            // Failures are logged with the method and address, and the callback still runs after
            // this.
            Logger.w("NetUtils", method + " " + url + ": " + e);
        }
        if (callback == null) {
            return;
        }
        // onFailure carries no cause, so callers cannot tell a timeout from a bad status code.
        if (answer != null) {
            callback.onSuccess(answer);
        } else {
            callback.onFailure();
        }
    }
}
