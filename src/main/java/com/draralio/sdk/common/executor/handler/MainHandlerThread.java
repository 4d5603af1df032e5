/*
 * Wraps a handler on the main looper, so jobs given to execute run on the UI thread; quit always
 * returns false because this thread is never ended.
 */
package com.draralio.sdk.common.executor.handler;

import android.os.Handler;
import android.os.Looper;

import com.draralio.sdk.common.executor.JobNew;

/**
 * The main thread as an {@link IHandlerThread}; it never quits.
 */
public class MainHandlerThread implements IHandlerThread {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(JobNew job, long delayMillis) {
        // Even a zero delay posts, so the job runs on a later pass of the main loop and never
        // inline.
        handler.postDelayed(job, delayMillis);
    }

    @Override
    public boolean quit() {
        return false;
    }
}
