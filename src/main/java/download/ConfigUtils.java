/*
 * One public static flag, false until a caller sets it, read through allowed().
 */
package download;

/**
 * The SDK's switch: when allowed, an installed task app is not opened for the user (AppInstallReceiver).
 */
public class ConfigUtils {
    public static boolean allowed = false;

    public static boolean allowed() {
        return allowed;
    }
}
