/*
 * A Runnable whose run does nothing. It keeps the DownloadTask it is given but never reads it.
 */
package app.ad.task;

public class EmptyRunnable implements Runnable {
    
    public final DownloadTask owner;
    
    public EmptyRunnable(DownloadTask owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
    }
}
