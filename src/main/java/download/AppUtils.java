/*
 * Thin wrappers over PackageManager, system intents, AppOpsManager and UsageStatsManager; each
 * call stands alone with no shared state. Every activity started here gets FLAG_ACTIVITY_NEW_TASK
 * so that any Context, not only an Activity, can start it. Where exceptions are caught, the checks
 * return false or empty strings instead of throwing.
 */
package download;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;
import java.security.MessageDigest;

/**
 * App helpers of the v1 task SDK: installed apps, launch, install and uninstall, usage access and the
 * app in the foreground (from the usage events of the last minute).
 */
public class AppUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name is not looked up at all.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            // Flag 0 asks for no extra package details, since only whether the lookup throws
            // matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        // Apps without a launcher entry give null, and then nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** Hands the APK at path to the system installer. */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        // A missing path or a directory returns without any feedback.
        if (!file.isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N, a file Uri handed to another app throws FileUriExposedException. The
        // file is therefore shared through a FileProvider, whose authority must match the provider
        // declared in the manifest.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".utilcode.provider", file)
                : Uri.fromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static void uninstallApp(Context context, String packageName) {
        // The package: Uri makes the system show its uninstall confirmation for that app.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        // If no app can view the address, startActivity throws ActivityNotFoundException, which is
        // not caught here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Whether the device has a usage-access settings screen, so that the permission must be asked for. */
    public static boolean isUsageAccessNeeded(Context context) {
        // MATCH_DEFAULT_ONLY counts only the activities that would answer a plain startActivity of
        // this intent.
        return !context.getPackageManager().queryIntentActivities(
                new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts; MODE_DEFAULT, which is possible when access was never set,
        // reads as no access.
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean canShowFloatView(Context context) {
        // Before Android M the overlay permission was granted at install, so it is assumed.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** {package, activity} of the last activity brought to the foreground in the last minute (one of this very millisecond too), or two "" when none. */
    public static String[] getTopAppInfo(Context context) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return new String[]{"", ""};
        }
        long now = System.currentTimeMillis();
        // Looks back 60 s and 1 s ahead, to catch an event stamped at this very moment.
        UsageEvents events = usm.queryEvents(now - 60_000, now + 1000);
        UsageEvents.Event event = new UsageEvents.Event();
        String[] top = {"", ""};
        // Events arrive in time order and each foreground move overwrites top, so the last one
        // wins.
        while (events != null && events.hasNextEvent()) {
            // The same Event object is refilled on each step, so its values are copied into a new
            // array.
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = new String[]{event.getPackageName(), event.getClassName()};
            }
        }
        return top;
    }

    public static String getTopPackage(Context context) {
        // Index 0 is the package, or "" when no foreground event was found.
        return getTopAppInfo(context)[0];
    }

    /** SHA-1 of the app's signing certificate, in upper-case hex. */
    public static String getAppSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed.
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray())) {
                // Each byte becomes two upper-case hex digits, so a SHA-1 digest gives 40
                // characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a missing digest algorithm, yields "".
            return "";
        }
    }
}
