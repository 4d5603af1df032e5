/*
 * Runnable that saves the image named by the hit result's extra, the image address for image hits,
 * using the owning long-click listener's activity as context.
 */
package app.ad.task2;

import app.ad.task2.util.ImageUtil;

public class ImageSaveTask implements Runnable {
    public final ImageSaveClickListener listener;

    public ImageSaveTask(ImageSaveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ImageUtil.saveImage(this.listener.hitResult.getExtra(), listener.owner.activity);
    }
}
