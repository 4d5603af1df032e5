/*
 * Shows a long Toast saying the task does not support this device, using AdManager2's appContext.
 * It needs a thread with a Looper, such as the main thread.
 */
package app.ad.task2;

import android.widget.Toast;

/**
 * 用户机型不支持此次任务的通知
 */
public class UnsupportedDeviceToast implements Runnable {
    public final AdManager2 manager;

    public UnsupportedDeviceToast(AdManager2 manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        Toast.makeText(manager.appContext, "任务不支持当前设备", Toast.LENGTH_LONG).show();
    }
}
