/*
 * Forwards the guide's button press to its listener and leaves the dialog open; with a null
 * listener the press is ignored.
 */
package app.ad.task.dialog;

import android.view.View;

/**
 * The button of the search guide.
 */
public class TaskMonitorClickListener implements View.OnClickListener {
    public final TaskMonitor monitor;

    public TaskMonitorClickListener(TaskMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onClick(View v) {
        if (monitor.listener != null) {
            monitor.listener.onConfirm();
        }
    }
}
