/*
 * Callback contract reporting an integer progress value and integer state changes.
 */
package app.ad.task2;

/**
 * 状态监听器
 */

public interface StatusListener {
    void onProgressChanged(int progress);
    void onStateChanged(int state);
}
