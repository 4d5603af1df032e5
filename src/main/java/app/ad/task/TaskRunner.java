/*
 * Gives the whole process one shared TaskExecutor, reached through the static execute.
 */
package app.ad.task;

public class TaskRunner {
    
    public static final TaskExecutor EXECUTOR = new TaskExecutor();
    
    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
