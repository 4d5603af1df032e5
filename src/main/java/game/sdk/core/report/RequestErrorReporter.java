/*
 * Writes one failed account request as an error log line. It keeps no state, so one instance can
 * report any number of failures.
 */
package game.sdk.core.report;

import android.util.Log;

/**
 * Reports a failed account request: the category is the request (1 guest login, 2 token refresh, 4 auth
 * login), the code what went wrong.
 */
public class RequestErrorReporter {
    public void report(int category, int code, String message) {
        Log.e("gamesdk_report", "request error category: " + category + " code: " + code + " message: " + message);
    }
}
