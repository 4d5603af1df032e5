/*
 * Schedules Runnables as Job objects either on the main thread's Handler or on a shared pool of
 * four scheduled threads, for single, delayed, repeating or chained runs. All scopes share the
 * static handler and pool, and each scope tells its own work apart by using itself as the Handler
 * token and as its key in tasks. Once cancel() sets the flag, every execute method stops
 * scheduling and instead returns a Job that was never posted. Cancel also removes this scope's
 * queued main-thread callbacks and cancels its unfinished pool Jobs.
 */
package com.draralio.sdk.common.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.draralio.sdk.common.util.FSLogcat;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 协程作用域
 * <p>
 * 管理协程任务
 * <p>
 * 非{@link Dispatcher#MAIN}调度器的任务提交到线程池执行
 */
public class YLCoroutineScope implements YLCoroutineContext {
    /**
     * A single static Handler on the main looper serves every scope.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lists the Jobs on the pool for each scope. A Job adds itself when it is scheduled (setFuture)
     * and removes itself when it is done or cancelled; the pool's own hooks see only its wrapper,
     * never the Job. So cancel() reaches every pool job not yet finished, waiting or running.
     */
    public static ConcurrentHashMap<YLCoroutineContext, CopyOnWriteArrayList<Job>> tasks = new ConcurrentHashMap<>();

    public volatile static ScheduledThreadPoolExecutor executor =
            new ScheduledThreadPoolExecutor(4, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // The number in the name is the pool's active count when the thread is made,
                    // so it is not a unique id.
                    Thread thread = new Thread(r, "CoroutineScope:" + executor.getActiveCount());
                    thread.setDaemon(true);
                    return thread;
                }
            }, new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    FSLogcat.e("YLCoroutineScope", "·biu～·biu～·协程队列已满~");
                }
            });
    /**
     * Public and volatile, but the code here reads and writes it through the synchronized
     * accessors.
     */
    public volatile boolean isCancel = false;

    /**
     * The default shared scope.
     */
    public static volatile YLCoroutineContext instance = new YLCoroutineScope();

    @Override
    public void cancel() {
        // The flag is set first, so execute calls made while the cancel is running return Jobs
        // that are never scheduled.
        setCancel(true);

        // The handler is shared, so only the callbacks posted with this scope as their token are
        // dropped; other scopes' main-thread jobs stay.
        mainHandler.removeCallbacksAndMessages(this);
        CopyOnWriteArrayList<Job> arrayList = tasks.get(this);
        if (arrayList != null) {
            for (Job job : arrayList) {
                if (!job.isDone()){
                    job.cancel();
                }
            }
            // The list is cleared and the key removed, so the map no longer holds this scope or
            // its Jobs.
            arrayList.clear();
            tasks.remove(this);
        }
    }

    @Override
    public Job execute(final Dispatcher dispatcher, final Runnable runnable) {
        if (isCancel()) {
            FSLogcat.e("YLCoroutineContext", "当前调度器已销毁！");
            // The returned Job is never posted or submitted.
            return new Job(dispatcher, runnable, this);
        }
        Job coroutine;
        if (dispatcher == Dispatcher.MAIN) {
            coroutine = new Job(dispatcher, runnable, this);
            // Posting at the current uptime with this scope as token runs the Job on a later turn
            // of the looper and lets cancel() remove it by token.
            getHandler().postAtTime(coroutine, this, SystemClock.uptimeMillis());
        } else {
            if (executor.isShutdown()) {
                FSLogcat.e("YLCoroutineContext", "线程池已被释放！");
                return new Job(dispatcher, runnable, this);
            }
            coroutine = new Job(dispatcher, runnable, this);
            Future<?> submit = executor.submit(coroutine);
            // Linking the Future to the Job is what lets the Job be cancelled later.
            coroutine.setFuture(submit);
        }
        coroutine.setDispatcher(dispatcher);
        return coroutine;
    }

    @Override
    public Job executeTime(final Dispatcher dispatcher, final Runnable runnable, final long spaceTime) {
        if (this.isCancel()) {
            FSLogcat.e("YLCoroutineContext", "当前调度器已销毁！");
            return new Job(dispatcher, runnable, this);
        }
        Job coroutine;
        if (dispatcher == Dispatcher.MAIN) {
            coroutine = new Job(dispatcher, runnable, this);
            final Job job = coroutine;
            // The hook posts the same Job again spaceTime after the hook is called, with this
            // scope as token. With spaceTime 1000, the first run comes at +1000 and each later run
            // comes 1000 ms after its hook fires.
            coroutine.setAfterRunnable(new Runnable() {
                @Override
                public void run() {
                    getHandler().postAtTime(job, YLCoroutineScope.this, SystemClock.uptimeMillis() + spaceTime);
                }
            });
            getHandler().postAtTime(coroutine, this, SystemClock.uptimeMillis() + spaceTime);
        } else {
            if (executor.isShutdown()) {
                FSLogcat.e("YLCoroutineContext", "线程池已被释放！");
                return new Job(dispatcher, runnable, this);
            }
            coroutine = new Job(dispatcher, runnable, this);
            // The first run comes after spaceTime and then one every spaceTime ms; the executor
            // throws IllegalArgumentException if spaceTime is 0 or less.
            Future<?> submit = executor.scheduleAtFixedRate(coroutine, spaceTime, spaceTime, TimeUnit.MILLISECONDS);
            coroutine.setFuture(submit);
        }
        coroutine.setDispatcher(dispatcher);
        return coroutine;
    }

    @Override
    public Job executeDelay(final Dispatcher dispatcher, final Runnable runnable, final long delayMillis) {
        if (this.isCancel()) {
            FSLogcat.e("YLCoroutineContext", "当前调度器已销毁！");
            return new Job(dispatcher, runnable, this);
        }
        Job coroutine;
        if (dispatcher == Dispatcher.MAIN) {
            coroutine = new Job(dispatcher, runnable, this);
            // A delay of 0 or less makes the Job run as soon as the looper reaches it.
            getHandler().postAtTime(coroutine, this, SystemClock.uptimeMillis() + delayMillis);
        } else {
            if (executor.isShutdown()) {
                FSLogcat.e("YLCoroutineContext", "线程池已被释放！");
                return new Job(dispatcher, runnable, this);
            }
            coroutine = new Job(dispatcher, runnable, this);
            Future<?> submit = executor.schedule(coroutine, delayMillis, TimeUnit.MILLISECONDS);
            coroutine.setFuture(submit);
        }
        coroutine.setDispatcher(dispatcher);
        return coroutine;
    }

    @Override
    public Job executeJobs(final Dispatcher dispatcher, Runnable... runnables) {
        // Null or empty input throws even on a cancelled scope, because this check comes before
        // the flag is read.
        if (runnables == null || runnables.length < 1) {
            throw new IllegalArgumentException("任务队列为空");
        }
        if (this.isCancel()) {
            FSLogcat.e("YLCoroutineContext", "当前调度器已销毁！");
            return new Job(dispatcher, runnables[0], this);
        }
        // Only the head Job is scheduled; the other runnables are handed to it through next, in
        // argument order. With three runnables, the head wraps the first and receives the second
        // and then the third.
        Job coroutine = new Job(dispatcher, runnables[0], this);
        if (runnables.length > 1) {
            for (int i = 1; i < runnables.length; i++) {
                Job nextJob = new Job(dispatcher, runnables[i], this);
                coroutine.next(nextJob);
            }
        }
        if (dispatcher == Dispatcher.MAIN) {
            getHandler().postAtTime(coroutine, this, SystemClock.uptimeMillis());
        } else {
            if (executor.isShutdown()) {
                FSLogcat.e("YLCoroutineContext", "线程池已被释放！");
                // This fallback Job wraps only the first runnable, without the chained ones.
                return new Job(dispatcher, runnables[0], this);
            }
            Future<?> submit = executor.submit(coroutine);
            coroutine.setFuture(submit);
        }
        coroutine.setDispatcher(dispatcher);
        return coroutine;
    }

    @Override
    public Handler getHandler() {
        return mainHandler;
    }

    public synchronized boolean isCancel() {
        return isCancel;
    }

    public synchronized void setCancel(boolean cancel) {
        isCancel = cancel;
    }
}
