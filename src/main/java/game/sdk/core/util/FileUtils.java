/*
 * Looks up the cache directory and writes text files. writeText replaces any existing file with
 * the text as UTF-8. The stream is closed even when the write fails, and the IOException reaches
 * the caller.
 */
package game.sdk.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtils {
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static void writeText(String path, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
