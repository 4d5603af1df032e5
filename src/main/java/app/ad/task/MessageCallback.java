/*
 * Receives either an error message or a result string.
 */
package app.ad.task;

public interface MessageCallback {
    void onError(String message);

    void onResult(String result);
}
