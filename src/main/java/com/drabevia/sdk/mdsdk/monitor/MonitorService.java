package com.drabevia.sdk.mdsdk.monitor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

import app.ad.task.MonitorTask;

/**
 * Watches the task app while the SDK monitors a task: runs MonitorTask every 3 seconds.
 */
public class MonitorService extends Service {
    public Timer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new MonitorTask(this), 0, 3000);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
