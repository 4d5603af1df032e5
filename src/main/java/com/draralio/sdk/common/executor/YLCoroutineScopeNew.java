/*
 * Runs Runnables as JobNew objects on handler threads: MAIN work goes to one shared
 * MainHandlerThread, and other work goes to a YLHandlerThread taken from a bounded idle queue or
 * newly created. Threads move between two static queues, because getThreadHandler adds each thread
 * it hands out to runThreadPool and onIdle moves it back to the idle queue. If the idle queue is
 * full, onIdle quits the thread instead. cancel only sets the flag, and the execute methods here
 * do not read it.
 */
package com.draralio.sdk.common.executor;

import com.draralio.sdk.common.executor.handler.IHandlerThread;
import com.draralio.sdk.common.executor.handler.MainHandlerThread;
import com.draralio.sdk.common.executor.handler.YLHandlerThread;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 协程作用域
 * <p>
 * 管理协程任务
 * <p>
 * 非{@link Dispatcher#MAIN}调度器的任务交给空闲或新建的处理线程执行
 */
public class YLCoroutineScopeNew implements YLCoroutineContextNew, IHandlerThread.OnIdleListener {
    public static final MainHandlerThread mainHandler = new MainHandlerThread();

    //运行中的线程
    public final static LinkedBlockingQueue<IHandlerThread> runThreadPool=new LinkedBlockingQueue<>();

    //待机队列
    public final static LinkedBlockingQueue<IHandlerThread> idleThreadPool=new LinkedBlockingQueue<>(8);

    /**
     * The default shared scope.
     */
    public static volatile YLCoroutineContextNew instance = new YLCoroutineScopeNew();

    public volatile boolean isCancel = false;

    private YLHandlerThread createThread() {
        YLHandlerThread ylHandlerThread = new YLHandlerThread("YLCoroutineScope");
        // The thread reports back through onIdle, which returns it to the idle queue.
        ylHandlerThread.setOnIdleListener(this);
        return ylHandlerThread;
    }

    public YLCoroutineScopeNew() {
    }


    @Override
    public void cancel() {
        setCancel(true);
    }

    @Override
    public JobNew execute(final Dispatcher dispatcher, final Runnable runnable) {
        IHandlerThread iHandlerThread = getThreadHandler(dispatcher);
        JobNew jobNew=new JobNew(dispatcher,runnable,iHandlerThread);
        // A delay of 0 runs the job as soon as the thread gets to it.
        iHandlerThread.execute(jobNew,0L);
        return jobNew;
    }

    @Override
    public JobNew executeTime(final Dispatcher dispatcher, final Runnable runnable, final long spaceTime) {
        IHandlerThread iHandlerThread = getThreadHandler(dispatcher);
        // spaceTime is passed both to the job and as its first delay, so the first run comes after
        // one interval.
        JobNew jobNew=new JobNew(dispatcher,runnable,iHandlerThread,spaceTime);
        iHandlerThread.execute(jobNew,spaceTime);
        return jobNew;
    }

    @Override
    public JobNew executeDelay(final Dispatcher dispatcher, final Runnable runnable, final long delayMillis) {
        IHandlerThread iHandlerThread = getThreadHandler(dispatcher);
        JobNew jobNew=new JobNew(dispatcher,runnable,iHandlerThread);
        iHandlerThread.execute(jobNew,delayMillis);
        return jobNew;
    }

    @Override
    public JobNew executeJobs(final Dispatcher dispatcher, Runnable... runnables) {

        return null;
    }

    @Override
    public IHandlerThread getThreadHandler(Dispatcher dispatcher) {
        // Every non-MAIN call takes its own thread, either reused or new.
        if (dispatcher==Dispatcher.MAIN){
            return mainHandler;
        }else {
            //poll 取出队首线程并将其移出待机队列
            IHandlerThread iHandlerThread;
            if (idleThreadPool.isEmpty()){
                iHandlerThread=createThread();
            }else {
                iHandlerThread=idleThreadPool.poll();
                // Another caller can empty the queue between isEmpty and poll, and poll then
                // returns null, so a new thread is created instead.
                if (iHandlerThread==null){
                    iHandlerThread=createThread();
                }
            }

            // runThreadPool has no capacity bound, so this offer always succeeds.
            runThreadPool.offer(iHandlerThread);

            return iHandlerThread;
        }
    }

    public synchronized boolean isCancel() {
        return isCancel;
    }

    public synchronized void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    @Override
    public void onIdle(IHandlerThread iHandlerThread) {
        runThreadPool.remove(iHandlerThread);
        // The idle queue holds at most eight threads, so a ninth thread that becomes idle is quit
        // instead of kept.
        if (!idleThreadPool.offer(iHandlerThread)){
            iHandlerThread.quit();
        }
    }
}
