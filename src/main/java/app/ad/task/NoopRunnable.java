/*
 * Gives a place that needs a Runnable an action that does nothing when run.
 */
package app.ad.task;

/**
 * Posted after handleAdClick failed; there is nothing to undo.
 */
public class NoopRunnable implements Runnable {
    public final AsoManager manager;

    public NoopRunnable(AsoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
    }
}
