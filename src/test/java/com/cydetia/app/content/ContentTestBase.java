/*
 * Shared base for the content tests: before each test it records how many tracking calls and
 * reports the shared content server already holds, and makes every media source a 3 s clip that
 * signals its first frame right after playback starts. openChannel builds the main activity, opens
 * the video tab and waits until the chosen channel's list shows and every ad row on screen has its
 * ad. Subclasses then drive the UI and check the server through tracked and reported. Those two
 * count only entries added after the snapshot. await, idleFor, swipeEnds and endsSoon move the
 * paused main looper and real time forward.
 */
package com.cydetia.app.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetia.app.AppTestBase;
import com.cydetia.app.R;
import com.cydetia.app.activity.MainActivity;
import com.cydetia.app.server.ContentServer;
import com.cydetia.app.ui.home.VideoFragment;
import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The content SDK's tests: media of 3 s whose first frame shows at once, and the content server. */
public abstract class ContentTestBase extends AppTestBase {
    /**
     * The server is the shared current instance, so its lists hold entries from earlier tests too.
     */
    protected ContentServer content;
    /**
     * Counts taken in media(); tracked and reported skip this many entries so they count only what
     * this test caused.
     */
    protected int trackedBefore, reportsBefore;
    protected MainActivity activity;
    protected VideoFragment video;

    @Before
    public void media() {
        content = ContentServer.current;
        trackedBefore = content.tracked().size();
        reportsBefore = content.reports().size();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // 3000 ms long, prepared 10 ms after prepare is called.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 10);
            // At 1 ms into playback the player reports that video rendering has started, so code
            // waiting for the first frame goes on almost at once.
            info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return info;
        });
    }

    /** Opens the video tab and the channel tab at index; its page once it has shown its first rows, their ads come. */
    protected <T extends Fragment> T openChannel(int index) throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_video).performClick();
        // Container 1 holds the video tab's fragment; this cast fails if another fragment sits
        // there.
        video = (VideoFragment) activity.getContainers().get(1).getFragment();
        // The video tab is expected to load three channels before one can be selected.
        await(() -> video.getChannels().size() == 3);
        video.select(index);
        Fragment page = video.getPages().get(index);
        await(() -> {
            RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.rv_video);
            // More than one adapter item and at least one laid-out child mean real rows are on
            // screen, not only a footer or an empty list.
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() <= 1 || list.getChildCount() == 0) return false;
            // an ad row's ad has an answer of its own: coming later, a video ad's start would stop what the test plays
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)) instanceof AdViewHolder ad && (ad.adEntity == null || !ad.adEntity.isSuccess())) return false;
            }
            return true;
        });
        // Half a second more lets started playback and delayed posts settle before the test acts.
        idleFor(500);
        // The caller picks T; a wrong choice fails with ClassCastException where the result is
        // assigned.
        @SuppressWarnings("unchecked") T t = (T) page;
        return t;
    }

    /** The tracking calls and reports the servers got in this test that hold the text. */
    protected long tracked(String text) {
        // Example: with 4 calls before the test and 6 now, only the last 2 are checked for the
        // text.
        return content.tracked().stream().skip(trackedBefore).filter(q -> q.contains(text)).count();
    }

    protected long reported(String key, String value) {
        // A report without the key gives null, which never equals the value, so it is not counted.
        return content.reports().stream().skip(reportsBefore).filter(r -> value.equals(r.get(key))).count();
    }

    /** A finished swipe of the list. */
    protected static void swipeEnds(RecyclerView list) {
        // Calls RecyclerView's non-public dispatch by reflection with state 0, the idle state, so
        // scroll listeners see a swipe end without a real fling.
        ReflectionHelpers.callInstanceMethod(list, "dispatchOnScrollStateChanged", ReflectionHelpers.ClassParameter.from(int.class, 0));
        idleFor(100);
    }

    /** Waits for the condition, letting 10 ms pass on the main thread at a time (frames, media). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // A 10 s wall-clock limit; the assert fails the test with "timed out" once it passes.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(10);
            // The real sleep gives network and pool threads time to run, because idling the looper
            // only moves main-thread time.
            Thread.sleep(5);
        }
    }

    /** Whether the work, run on a thread of its own, ends within two seconds (placing ad slots must come to an end). */
    protected static boolean endsSoon(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        // Waits at most 2 s; the thread is left running if it has not ended.
        thread.join(2000);
        return !thread.isAlive();
    }

    /** The ad server's config of the position, as AdConfig loaded it. */
    protected static MTAdConfig.PageConfig adPage(String position) {
        // Needs the ad config already loaded; get() throws when no page config has this position.
        return AdConfig.getInstance().config.getAd_list().stream().filter(p -> position.equals(p.getPosition())).findFirst().get();
    }

    /** Lets time pass on the main thread: delayed messages, frames, media events. */
    protected static void idleFor(long millis) {
        // Runs every main-looper task that falls due within the given time, in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
