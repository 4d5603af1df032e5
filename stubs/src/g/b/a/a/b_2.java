// Stand-in for blankj utilcode's AppUtils (obfuscated g.b.a.a.b_2, not served): debug flag and the system installer.
package g.b.a.a;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public final class b_2 {
    /** isAppDebug(). */
    public static boolean c() {
        return (Utils.c().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** installApp(File): hands the APK to the system installer through the app's FileProvider. */
    public static void a(File file) {
        if (file == null || !file.isFile()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(Utils.c(), Utils.c().getPackageName() + ".utilcode.provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Utils.c().startActivity(intent);
    }
}
