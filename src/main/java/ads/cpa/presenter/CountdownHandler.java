/*
 * Drives a one-second countdown for a video task using the webview's watched seconds, duration and
 * playing flag. Each message with what equal to 1 adds one second; on reaching the duration it
 * broadcasts SUBMIT_TASK with the seconds watched, and otherwise it posts the next tick one second
 * later.
 */
package ads.cpa.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.drabevia.sdk.mdsdk.shouguan.VideoWebview;

public class CountdownHandler extends Handler {
    public final VideoWebview webview;
    public CountdownHandler(VideoWebview videoWebview) {
        webview = videoWebview;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if(msg.what == 1) {
            VideoWebview.incrementWatchedSeconds(webview);
            // The test is equality with the duration while the playing flag is still false;
            // setting the flag makes the broadcast fire once and posts no further tick. Example: a
            // duration of 30 sends the broadcast on the 30th tick.
            if(VideoWebview.getWatchedSeconds(webview) == VideoWebview.getDuration(webview) && !VideoWebview.isPlaying(webview)) {
                // 计时达到时长则认为任务完成，

                VideoWebview.setPlaying(webview, true);
                Intent intent = new Intent();
                intent.setAction("SUBMIT_TASK");
                intent.putExtra("DIASPLAY_TIME", VideoWebview.getWatchedSeconds(webview));
                webview.sendBroadcast(intent);
            } else {
                this.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }
}
