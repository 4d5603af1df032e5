/*
 * Appends the platform separator only when it is missing; for example, "/a/b" becomes "/a/b/", and
 * "/a/b/" stays as it is.
 */
package game.sdk.core.util;

import java.io.File;

public final class PathUtils {
    /** The path with one trailing separator. */
    public static String toDirPath(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
