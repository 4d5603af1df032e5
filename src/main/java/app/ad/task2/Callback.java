/*
 * Reports a string result on success, or failure with or without a message.
 */
package app.ad.task2;

/**
 * 回调接口
 */
public interface Callback<T> {
    void onSuccess(String result);
    void onFailure(String errorMessage);
    void onFailure();
}
