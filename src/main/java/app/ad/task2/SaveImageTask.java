package app.ad.task2;

import app.ad.task2.util.ImageUtil;

/**
 * Saves the image at the long-pressed URL, which is taken from the hit result's extra, through
 * ImageUtil on the calling thread.
 */
public class SaveImageTask implements Runnable {
    public final SaveImageClickListener owner;

    public SaveImageTask(SaveImageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String imgUrl = this.owner.hitTestResult.getExtra();
        ImageUtil.saveImage(imgUrl, this.owner.owner.activity);
    }
}
