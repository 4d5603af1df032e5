/*
 * The contract of a scope that runs tasks and returns a Job for each, so callers can chain or
 * cancel it; getHandler is the handler that Job.cancel removes main-thread posts from.
 */
package com.draralio.sdk.common.executor;

import android.os.Handler;

/**
 * Runs tasks once, repeated, delayed or chained, and cancels them together.
 */
public interface YLCoroutineContext {
    void cancel();

    Job execute(Dispatcher dispatcher, Runnable runnable);

    /** Repeats the task every spaceTime ms, the first run after spaceTime. */
    Job executeTime(Dispatcher dispatcher, Runnable runnable, long spaceTime);

    /**
     * Runs the task once, delayMillis after the call.
     */
    Job executeDelay(Dispatcher dispatcher, Runnable runnable, long delayMillis);

    /** Runs the tasks one after the other. */
    Job executeJobs(Dispatcher dispatcher, Runnable... runnables);

    Handler getHandler();
}
