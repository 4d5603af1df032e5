/*
 * Runs chmod 755 on a path without waiting for it; launch errors are only printed.
 */
package unnamed;

import java.io.IOException;

public class ShellUtil {
    public static void chmod(String filePath) {
        try {
            Runtime.getRuntime().exec(new String[]{"chmod", "755", filePath});
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
