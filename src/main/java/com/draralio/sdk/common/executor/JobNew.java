/*
 * A task posted to an IHandlerThread; when spaceTime is positive it posts itself again on the same
 * thread after each run, so it repeats with that gap between runs.
 */
package com.draralio.sdk.common.executor;

import com.draralio.sdk.common.executor.handler.IHandlerThread;

/**
 * A task on a handler thread; with a space time it runs again that long after each run.
 */
public class JobNew implements Runnable {
    public final Runnable runnable;
    public final IHandlerThread thread;
    public final long spaceTime;

    public JobNew(Dispatcher dispatcher, Runnable runnable, IHandlerThread thread) {
        this(dispatcher, runnable, thread, 0);
    }

    public JobNew(Dispatcher dispatcher, Runnable runnable, IHandlerThread thread, long spaceTime) {
        this.runnable = runnable;
        this.thread = thread;
        this.spaceTime = spaceTime;
    }

    @Override
    public void run() {
        runnable.run();
        // The delay counts from the end of the body, so a 1000 ms space with a 300 ms body gives
        // starts about 1300 ms apart; zero or negative means a single run.
        if (spaceTime > 0) thread.execute(this, spaceTime);
    }
}
