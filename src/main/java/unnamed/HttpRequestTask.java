/*
 * Performs one HTTP or HTTPS request on an AsyncTask worker thread and hands the response text to
 * an IHttpCallback on the main thread. execute passes the URL to doInBackground, which calls
 * doRequest; its return value goes through onPostExecute to onResult and then the callback. For
 * HTTPS, initSsl first installs a freshly initialised TLS socket factory as the process-wide
 * default, and each connection gets the shared hostname verifier. A body is sent only for POST,
 * and any failure yields an empty or partial string rather than an exception.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.appcpx.sdk.common.listener.IHttpCallback;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

@SuppressLint({"NewApi"})
public class HttpRequestTask extends AsyncTask<String, Void, String> {
    public IHttpCallback callback = null;
    // Both timeouts are 60000 ms, one minute each: one for connecting, one for reading.
    public final int connectTimeout = 60000;
    public final int readTimeout = 60000;
    public Activity activity;
    public String body = "";
    public HttpClient.HttpMethod method = HttpClient.HttpMethod.GET;
    public HttpClient.HttpScheme protocol = HttpClient.HttpScheme.HTTP;
    public static TrustManager[] trustManagers;
    public static HostnameVerifier hostnameVerifier;

    static {
        trustManagers = new TrustAllManager[]{new TrustAllManager()};
        hostnameVerifier = new DelegatingHostnameVerifier();
    }

    // Builds a TLS context with default key and trust managers and makes its socket factory the
    // default for every later HttpsURLConnection in the process, not just this task's; if setup
    // throws, the error is printed and the previous default stays.
    public static void initSsl() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // null trust managers select the platform's default certificate validation
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HttpRequestTask(Activity context, IHttpCallback callback, HttpClient.HttpMethod method, HttpClient.HttpScheme protocol, String body) {
        this.activity = context;
        this.callback = callback;
        this.method = method;
        this.body = body;
        this.protocol = protocol;
    }

    @Override
    public String doInBackground(String... params) {
        return doRequest(params);
    }

    @Override
    public void onPostExecute(String result) {
        onResult(result);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    // Only the first URI is used; a null or empty array gives null, while a failure after that
    // gives whatever text was read so far, usually the empty string.
    public String doRequest(String... uris) {
        if (uris == null || uris.length == 0) {
            return null;
        }
        String response = "";
        HttpURLConnection connection = null;
        try {
            URL url = new URL(uris[0]);
            Log.d("ok", "url to server: " + url);
            // Each enum case opens its own connection type; the HTTPS branch re-runs initSsl
            // before opening, so the new connection takes the freshly installed default factory.
            switch (this.protocol) {
                case HTTPS:
                    initSsl();
                    connection = (HttpsURLConnection) url.openConnection();
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                    break;
                case HTTP:
                    connection = (HttpURLConnection) url.openConnection();
                    break;
            }
            connection.setConnectTimeout(this.connectTimeout);
            connection.setReadTimeout(this.readTimeout);
            connection.setDoInput(true);
            // Output is enabled only for POST; getOutputStream below requires it, and GET sends no
            // body.
            connection.setDoOutput(this.method == HttpClient.HttpMethod.POST);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/json");
            switch (this.method) {
                case GET:
                    connection.setRequestMethod("GET");
                    break;
                case POST:
                    connection.setRequestMethod("POST");
                    // Getting the output stream connects implicitly, so for POST the later
                    // connect() call adds nothing.
                    DataOutputStream os = new DataOutputStream(connection.getOutputStream());
                    os.write(this.body.getBytes("utf-8"));
                    os.flush();
                    os.close();
                    break;
            }
            connection.connect();
            // Only status 200 is read; any other status returns the empty string without reading
            // the error body.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStreamReader is = new InputStreamReader(connection.getInputStream());
                for (BufferedReader reader = new BufferedReader(is); ; ) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Each line gets a trailing newline, so a one-line body abc comes back as abc
                    // plus a newline; the reader decodes with the platform default charset.
                    response = response + line + "\n";
                }
                is.close();
            }
            if (connection == null) {
                return response;
            }
            connection.disconnect();
            return response;
        } catch (Exception e) {
            e.printStackTrace();
            if (connection == null) {
                return response;
            }
            connection.disconnect();
            return response;
        } catch (Throwable th) {
            if (connection != null) {
                connection.disconnect();
            }
            throw th;
        }
    }

    // Runs on the main thread by way of onPostExecute; the callback receives null, an empty string
    // or the body text.
    public void onResult(String response) {
        super.onPostExecute(response);
        this.callback.onResponse(response);
    }
}
