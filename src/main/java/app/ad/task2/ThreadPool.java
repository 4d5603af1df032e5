/*
 * Wraps a cached thread pool that creates threads as needed and reuses idle ones; null tasks are
 * ignored, and submission exceptions are printed instead of thrown.
 */
package app.ad.task2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    private ExecutorService executor = Executors.newCachedThreadPool();

    public void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        try {
            this.executor.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
