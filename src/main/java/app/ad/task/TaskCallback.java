/*
 * A string-result contract: success passes the body, and failure comes with or without a message.
 */
package app.ad.task;

public interface TaskCallback<T> {
    void onSuccess(String response);
    void onFailure(String errorMsg);
    void onFailure();
}
