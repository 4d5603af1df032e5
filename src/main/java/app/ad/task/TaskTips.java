/*
 * Returns the three monitor tips straight from CipherKeys, calling it again on every request
 * without caching.
 */
package app.ad.task;

/**
 * The tips of the foreground monitor, the hidden literals of CipherKeys called as they are (the same
 * literals as task2's tips at the same spots).
 */
public class TaskTips {
    public static String leaveTip() {
        return CipherKeys.decodeSaltF();
    }

    public static String waitTip() {
        return CipherKeys.decodeSaltA();
    }

    public static String doneTip() {
        return CipherKeys.decodeSaltB();
    }
}
