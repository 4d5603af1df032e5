// Stand-in for blankj utilcode's Utils (not served under these names): holds the Application and runs work on the UI thread.
package com.blankj.utilcode.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public final class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    /** getApp() under its obfuscated name. */
    public static Application c() {
        return app;
    }

    public static Application getApp() {
        return app;
    }

    /** runOnUiThread(Runnable). */
    public static void a(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
