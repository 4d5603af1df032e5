package app.ad.task2;

import app.ad.task2.util.EventTracker;

public class SaveImageTask implements Runnable {
    public final SaveImageClickListener owner;

    public SaveImageTask(SaveImageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String imgUrl = this.owner.hitTestResult.getExtra();
        EventTracker.saveImage(imgUrl, this.owner.owner.activity);
    }
}
