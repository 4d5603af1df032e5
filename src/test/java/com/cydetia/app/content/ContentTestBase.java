package com.cydetia.app.content;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.cydetia.app.AppTestBase;
import com.cydetia.app.server.ContentServer;

import java.time.Duration;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The content SDK's tests: media of 2 s whose first frame shows at once, and the content server. */
public abstract class ContentTestBase extends AppTestBase {
    protected ContentServer content;

    @Before
    public void media() {
        content = ContentServer.current;
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(2000, 10);
            info.scheduleInfoAtOffset(0, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
    }

    /** Lets time pass on the main thread: delayed messages, frames, media events. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
