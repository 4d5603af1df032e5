/*
 * Declares Task, a runnable unit of background work that also reports its name.
 */
package game.sdk.core.util;

/**
 * Holds the type of the game SDK's named background tasks.
 */
public final class TaskRunner {
    public interface Task {
        void run();

        String getTaskName();
    }
}
