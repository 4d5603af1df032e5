/*
 * Wraps a runnable so a scope can run it, chain more jobs behind it and cancel it. The future is
 * passed through setFuture after scheduling, and that is when the job joins its context's task
 * list; run and cancel take it out again, so the list holds only jobs that are still pending or
 * periodic. cancelled is checked before the body and again after the chain, so a cancel that
 * arrives during a run stops what would come next.
 */
package com.draralio.sdk.common.executor;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableScheduledFuture;

/**
 * One task of a scope: runs its runnable, then the chained jobs, then the after-runnable (which
 * re-posts a repeating main-thread job). A job scheduled on the pool is listed in
 * {@link YLCoroutineScope#tasks} until it is done, so that the scope's cancel reaches it.
 */
public class Job implements Runnable {
    public final Runnable runnable;
    public final YLCoroutineContext coroutineContext;
    public Future<?> future;
    public Runnable afterRunnable;
    public Job next;
    /**
     * volatile because cancel may be called from a thread other than the one running the job.
     */
    public volatile boolean done, cancelled;

    /** Where the job runs is the scope's choice; the job needs only its runnable. */
    public Job(Dispatcher dispatcher, Runnable runnable, YLCoroutineContext coroutineContext) {
        this.runnable = runnable;
        this.coroutineContext = coroutineContext;
    }

    @Override
    public void run() {
        if (cancelled) return;
        runnable.run();
        // The chained job runs inline on this same thread and recurses down the chain, and each
        // link makes its own cancel checks.
        if (next != null) next.run();
        // Catches a cancel that arrived while the body or the chain ran, so the after-runnable
        // does not re-post and the done bookkeeping is skipped.
        if (cancelled) return;
        if (afterRunnable != null) {
            afterRunnable.run();
        } else if (!(future instanceof RunnableScheduledFuture && ((RunnableScheduledFuture<?>) future).isPeriodic())) {
            done = true;
            unlist();
        }
    }

    public boolean isDone() {
        return done || cancelled;
    }

    /** Stops the job: no further runs, no re-posting, and the chained jobs are cancelled too. */
    public void cancel() {
        cancelled = true;
        // Removes any pending post of this job from the context's handler, so a delayed or
        // repeating main-thread run is dropped.
        if (coroutineContext != null) coroutineContext.getHandler().removeCallbacks(this);
        // false lets a run already in progress finish its body; the cancelled flag then stops its
        // after-runnable.
        if (future != null) future.cancel(false);
        if (next != null) next.cancel();
        unlist();
    }

    public void setFuture(Future<?> future) {
        this.future = future;
        // A job that is already done or cancelled is not listed, so one that finished before its
        // future was set does not stay in the list.
        if (coroutineContext != null && !isDone()) {
            // computeIfAbsent creates a context's list on first use; a copy-on-write list allows
            // removal while another thread iterates it, without a ConcurrentModificationException.
            YLCoroutineScope.tasks.computeIfAbsent(coroutineContext, c -> new CopyOnWriteArrayList<>()).add(this);
        }
    }

    private void unlist() {
        CopyOnWriteArrayList<Job> jobs = coroutineContext == null ? null : YLCoroutineScope.tasks.get(coroutineContext);
        if (jobs != null) jobs.remove(this);
    }

    public void setDispatcher(Dispatcher dispatcher) {
    }

    public void setAfterRunnable(Runnable afterRunnable) {
        this.afterRunnable = afterRunnable;
    }

    /** Appends the job at the end of the chain. */
    public void next(Job job) {
        // Walks to the tail so earlier links keep their order: a.next(b) then a.next(c) runs a, b,
        // c.
        Job last = this;
        while (last.next != null) last = last.next;
        last.next = job;
    }
}
