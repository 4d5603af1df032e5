/*
 * Tracks the foreground Activity in a static field fed by lifecycle callbacks, which App registers
 * in onCreate before any Activity exists.
 */
package app.base.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the Activity that was resumed last (registered by the Application).
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it holds at most one Activity for the whole process, and a paused Activity stays
     * here until another resumes.
     */
    private static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed Activity is still the current one, so an older Activity
        // that finishes after a newer one resumed leaves the newer in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
