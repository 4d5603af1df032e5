/*
 * Runs tasks on a cached thread pool, which creates threads as needed and reuses idle ones. A null
 * task is ignored, and errors from handing a task to the pool are printed, not thrown.
 */
package app.ad.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    public ExecutorService executor = Executors.newCachedThreadPool();

    public void execute(Runnable task) {
        if (task == null) {
            return;
        }

        try {
            executor.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
