/*
 * A small HTTP client: request builds a GET URL from the parameter map, post sends the map as a
 * form body, and both go through send, which makes the call as an IO job of the shared scope. Only
 * a 200 response counts; its body is read as UTF-8, parsed by one shared Gson into the
 * subscriber's type and handed over as a MAIN job. Any failure on the way, whether network, status
 * or parsing, reaches onError, also on the main thread. With a null subscriber the call is fire
 * and forget.
 */
package com.draralio.sdk.common.net;

import com.cydetia.app.base.network.ServerBase;
import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.YLCoroutineScope;
import com.draralio.sdk.net.NSubscriber2;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP of the SDK: a GET or a form POST on the pool, its JSON answer parsed and handed to the
 * subscriber on the main thread.
 */
public class Request {
    public static final Gson GSON = new Gson();

    /** Opens a URL, pointed at the setting server.base when it is set. */
    public static HttpURLConnection connect(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerBase.rewrite(url)).openConnection();
        // Both timeouts are 10 s, so a stalled connect or read ends in onError instead of holding
        // a pool thread indefinitely.
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        return connection;
    }

    /**
     * Builds a URL-encoded query in the map's iteration order; a null or empty map gives "", and
     * null values become empty, so {a=1, b=null} gives "a=1&b=".
     */
    public static String query(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                String value = e.getValue() == null ? "" : e.getValue();
                sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    public <T> void request(String url, Map<String, String> params, NSubscriber2<T> subscriber) {
        String q = query(params);
        // Picks the joiner from the URL: "x?" gets nothing, "x?a=1" gets "&", "x" gets "?"; with
        // no parameters the URL is used as it is.
        String full = q.isEmpty() ? url : url + (url.endsWith("?") ? "" : url.contains("?") ? "&" : "?") + q;
        send(full, null, subscriber);
    }

    public <T> void post(String url, Map<String, String> params, NSubscriber2<T> subscriber) {
        // An empty map still posts, with an empty body, because send treats any non-null form as a
        // POST.
        send(url, query(params), subscriber);
    }

    private <T> void send(String url, String form, NSubscriber2<T> subscriber) {
        YLCoroutineScope.instance.execute(Dispatcher.IO, () -> {
            try {
                HttpURLConnection connection = connect(url);
                // A null form leaves the HttpURLConnection default GET; the body has to be written
                // before getResponseCode, which sends the request.
                if (form != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                // Only exactly 200 succeeds; other 2xx codes also go to onError.
                if (code != 200) throw new IOException("HTTP " + code);
                String body;
                try (InputStream in = connection.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // With no subscriber the body is read and then dropped, which is how YLReport's
                // posts use this.
                if (subscriber == null) return;
                // getType resolves the subclass's type argument, so the JSON is parsed straight
                // into T.
                T t = GSON.fromJson(body, subscriber.getType());
                YLCoroutineScope.instance.execute(Dispatcher.MAIN, () -> subscriber.onNext(t));
            } catch (Exception e) {
                // Exceptions are caught inside the IO job, so none escape to the pool, and the
                // error is posted to MAIN the same way a success is.
                if (subscriber != null) YLCoroutineScope.instance.execute(Dispatcher.MAIN, () -> subscriber.onError(e));
            }
        });
    }
}
