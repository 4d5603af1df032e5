/*
 * A started HandlerThread with its own handler that JobNew tasks are posted to, plus an idle hook
 * that calls the listener whenever the message queue empties. The thread starts in the
 * constructor, so it can take jobs as soon as it is built; quit comes from HandlerThread.
 */
package com.draralio.sdk.common.executor.handler;

import android.os.Handler;
import android.os.HandlerThread;

import com.draralio.sdk.common.executor.JobNew;

/**
 * A worker thread that tells its listener each time its queue runs empty.
 */
public class YLHandlerThread extends HandlerThread implements IHandlerThread {
    public final Handler handler;
    public OnIdleListener onIdleListener;

    public YLHandlerThread(String name) {
        super(name);
        // The thread must be started before the handler is made, because getLooper waits for a
        // started thread's looper and the handler needs that looper.
        start();
        handler = new Handler(getLooper());
        // Returning true keeps the idle handler registered, so the listener hears every time the
        // queue empties, not just the first time.
        getLooper().getQueue().addIdleHandler(() -> {
            if (onIdleListener != null) onIdleListener.onIdle(this);
            return true;
        });
    }

    public void setOnIdleListener(OnIdleListener onIdleListener) {
        this.onIdleListener = onIdleListener;
    }

    @Override
    public void execute(JobNew job, long delayMillis) {
        handler.postDelayed(job, delayMillis);
    }
}
