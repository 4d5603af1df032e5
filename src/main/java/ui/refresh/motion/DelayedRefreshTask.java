/*
 * Holds a layout and a time, and each run passes that same time to the layout's
 * setToRefreshDirectly.
 */
package ui.refresh.motion;

public class DelayedRefreshTask implements Runnable {

    public final RefreshLayout layout;
    public final long time;

    public DelayedRefreshTask(RefreshLayout layout, long time) {
        this.layout = layout;
        this.time = time;
    }

    @Override
    public void run() {
        layout.setToRefreshDirectly(time);
    }
}
