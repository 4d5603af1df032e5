/*
 * Sends the game SDK's requests through one shared OkHttp client, passing every url through
 * ServerBase.rewrite first. postRequest is asynchronous and reports through HttpCallback.
 * requestString and requestJson block the calling thread, so they must run off the main thread,
 * where Android refuses network calls. Failures never throw to the caller: the async path calls
 * onError, and the blocking path returns "" or null.
 */
package game.sdk.core.util;

import android.text.TextUtils;
import android.util.Log;

import com.cydetia.app.base.network.ServerBase;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The game SDK's requests to the game server. secretKey is the media type of the signed JSON bodies.
 */
public final class HttpClient {
    public static final MediaType secretKey = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single instance, so connections and threads are pooled across all requests; connect and
     * read each time out after 10 seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    /** Posts the body with the headers; the callback hears on OkHttp's thread. */
    public static void postRequest(String url, Headers headers, RequestBody body, final HttpCallback callback) {
        Request request = new Request.Builder().url(ServerBase.rewrite(url)).headers(headers).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response here releases the connection on every path, including the
                // early return.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status goes to onError as an IOException carrying the code,
                        // for example "HTTP 500".
                        callback.onError(new IOException("HTTP " + r.code()));
                        return;
                    }
                    callback.onResponse(r.body().string());
                } catch (IOException e) {
                    callback.onError(e);
                }
            }
        });
    }

    /** The params as a JSON body; null when the request or the JSON fails. */
    public static <T> T requestJson(String url, Map<String, Object> params, Class<T> type) {
        // Gson writes null params as the text null, so this string is never null and the request
        // is always a POST.
        String json = requestString(url, null, new Gson().toJson(params));
        try {
            // An empty reply, which requestString returns on any failure, becomes null without
            // being parsed.
            return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            Log.e("gamesdk_http", "bad json from " + url, e);
            return null;
        }
    }

    /** GET, or POST of the JSON body when there is one; "" when it fails. The callers pass no params. */
    public static String requestString(String url, Map<String, Object> params, String body) {
        Request.Builder request = new Request.Builder().url(ServerBase.rewrite(url));
        // Without a body the builder stays a GET.
        if (body != null) {
            request.post(RequestBody.create(secretKey, body));
        }
        try (Response response = client.newCall(request.build()).execute()) {
            // A non-2xx status gives "" just as an I/O failure does.
            return response.isSuccessful() ? response.body().string() : "";
        } catch (IOException e) {
            Log.e("gamesdk_http", "request " + url + " failed", e);
            return "";
        }
    }

    /**
     * onResponse gets the body of a successful response; onError gets I/O failures and non-2xx
     * statuses. Both run on OkHttp's thread.
     */
    public interface HttpCallback {
        void onResponse(String response);

        void onError(Throwable error);
    }
}
