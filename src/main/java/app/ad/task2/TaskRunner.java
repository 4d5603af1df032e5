/*
 * Sends Runnables such as AdReportTask to one shared ThreadPool, so callers never block on the
 * work.
 */
package app.ad.task2;

public class TaskRunner {
    private static final ThreadPool executor = new ThreadPool();

    public static void post(Runnable r) {
        executor.execute(r);
    }
}
