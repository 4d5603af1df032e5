package unnamed;

import java.io.IOException;

public class ShellUtil {
    public static void chmod(String filePath) {
        try {
            Runtime.getRuntime().exec("chmod 777 " + filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
