/*
 * isEnabled always returns false, so every caller sees the toggle as off.
 */
package app.ad.task2.util.toggle;

/**
 * Whether opening a freshly installed task app is left to the user; off, the SDK opens it itself.
 */
public class ToggleUtil {
    public static boolean isEnabled() {
        return false;
    }
}
