/*
 * Starts a request task for a URL after ServerBase.rewrite has mapped it; every request goes out
 * as POST with the given body, and the task is returned already executing.
 */
package unnamed;

import android.app.Activity;

import com.appcpx.sdk.common.listener.IHttpCallback;
import com.cydetia.app.base.network.ServerBase;

public class HttpClient {
    public enum HttpMethod {
        GET,
        POST
    }

    public enum HttpScheme {
        HTTP,
        HTTPS
    }

    public static HttpRequestTask request(String url, String body, Activity activity, IHttpCallback callback) {
        String target = ServerBase.rewrite(url);
        // The scheme follows the rewritten address: anything not starting with https is treated as
        // HTTP.
        HttpScheme scheme = target.startsWith("https") ? HttpScheme.HTTPS : HttpScheme.HTTP;
        HttpRequestTask task = new HttpRequestTask(activity, callback, HttpMethod.POST, scheme, body);
        task.execute(target);
        return task;
    }
}
