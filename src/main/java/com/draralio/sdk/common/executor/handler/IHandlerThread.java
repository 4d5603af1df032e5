/*
 * A looper-backed thread that a JobNew posts itself to, so a repeating job stays on the thread it
 * started on.
 */
package com.draralio.sdk.common.executor.handler;

import com.draralio.sdk.common.executor.JobNew;

/**
 * A thread with a message queue that runs jobs, after a delay when asked.
 */
public interface IHandlerThread {
    /**
     * Called with the thread whose queue has just gone idle.
     */
    interface OnIdleListener {
        void onIdle(IHandlerThread iHandlerThread);
    }

    void execute(JobNew job, long delayMillis);

    /** Ends the thread once its queue is done; false when it does not end. */
    boolean quit();
}
