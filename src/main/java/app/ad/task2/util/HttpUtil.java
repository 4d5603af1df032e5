package app.ad.task2.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cydetia.app.base.network.ServerBase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ad.task2.AdConfigKeys;
import app.ad.task2.AdManager2;
import app.ad.task2.Callback;
import app.ad.task2.ServerConstants;
import app.ad.task2.WrappedResultCallback;

/**
 * Asynchronous HTTP of the task SDK. Callbacks arrive on a worker thread: 200 gives onSuccess(body),
 * anything else onFailure().
 */
public class HttpUtil {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void get(String url, Callback callback) {
        pool.execute(() -> request(url, null, callback));
    }

    public static void post(String url, String body, Callback callback) {
        pool.execute(() -> request(url, body == null ? "" : body, callback));
    }

    /** Posts a typed map (key "type", values form-encoded by the caller) to the SDK's report endpoint; the answer's code 1 is success. */
    public static void postMap(Map<String, String> map, Activity activity, Callback callback) {
        report(map, activity, callback);
    }

    public static void report(Map<String, ?> map, Activity activity, Callback callback) {
        StringBuilder body = new StringBuilder("sdkversion=" + AdManager2.sdkVersion);
        for (Map.Entry<String, ?> e : map.entrySet()) {
            body.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        String url = AdManager2.useTestEnv ? "http://" + ServerConstants.serverHost + "/api/ads/feedback" : AdConfigKeys.decodeValue1();
        post(url, body.toString(), callback == null ? null : new WrappedResultCallback(AdManager2.getInstance(activity), callback));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    static void request(String url, String body, Callback callback) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(ServerBase.rewrite(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                if (callback != null) callback.onFailure();
                return;
            }
            String text;
            try (InputStream in = conn.getInputStream()) {
                text = new String(readAll(in), StandardCharsets.UTF_8);
            }
            if (callback != null) callback.onSuccess(text);
        } catch (Exception e) {
            Logger.e("HttpUtil", url + ": " + e);
            if (callback != null) callback.onFailure();
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
