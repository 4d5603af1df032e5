/*
 * The same operations as YLCoroutineContext, but they return JobNew, and each dispatcher has its
 * own IHandlerThread that jobs are posted to instead of one handler.
 */
package com.draralio.sdk.common.executor;

import com.draralio.sdk.common.executor.handler.IHandlerThread;

/**
 * The handler-thread variant of {@link YLCoroutineContext}.
 */
public interface YLCoroutineContextNew {
    void cancel();

    JobNew execute(Dispatcher dispatcher, Runnable runnable);

    JobNew executeTime(Dispatcher dispatcher, Runnable runnable, long spaceTime);

    JobNew executeDelay(Dispatcher dispatcher, Runnable runnable, long delayMillis);

    JobNew executeJobs(Dispatcher dispatcher, Runnable... runnables);

    IHandlerThread getThreadHandler(Dispatcher dispatcher);
}
