package app.ad.task2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import download.AppUtils;

/**
 * The task SDK v2 name of the shared download.AppUtils, with the names v2 calls its helpers by and the helpers only v2 uses.
 */
public class AppUtil extends AppUtils {
    private static long lastClickTime;

    public static boolean needsUsagePermission(Context context) {
        return isUsageAccessNeeded(context);
    }

    public static boolean isUsageAccessSupported(Context context) {
        return isUsageAccessNeeded(context);
    }

    public static boolean hasUsagePermission(Context context) {
        return hasUsageAccess(context);
    }

    public static boolean hasUsageAccessPermission(Context context) {
        return hasUsageAccess(context);
    }

    public static boolean isUsageAccessGranted(Context context) {
        return hasUsageAccess(context);
    }

    public static String[] getTopComponent(Context context) {
        return getTopAppInfo(context);
    }

    public static String[] getTopActivity(Context context) {
        return getTopAppInfo(context);
    }

    public static String[] getTopPackageAndActivity(Context context) {
        return getTopAppInfo(context);
    }

    public static boolean isInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /** Starts the app's launcher activity; false when it has none. */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Hands the APK to the system installer, through the app's FileProvider on API 24+, without looking for the file first. */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".utilcode.provider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean hasPermission(Activity activity) {
        return isActivityAlive(activity);
    }

    /** true when called again within 800 ms of the last accepted call. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 800) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
