/*
 * Checks a feed channel end to end against the content server. A tap on a video row plays a
 * pre-roll with a skip countdown, then the 3 s clip, then a post-roll that ends itself. Once seen,
 * the pre-roll does not come again. The feed's ad slots are placed at set intervals, and placing
 * them must end even when the interval is zero. A video ad plays, and a download ad follows its
 * download until the installer opens. Likes and user events reach the server.
 */
package com.cydetia.app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetia.app.base.config.EEUIConfig;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.core.feed.FeedBottomVideoHolder;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.download.YLAdDownloadService;
import com.draralio.sdk.ui.feed.FeedContract;
import com.draralio.sdk.ui.feed.FeedFragment;
import com.draralio.sdk.ui.feed.FeedPresenter;
import com.draralio.sdk.ui.feed.InnerViewHolder;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Playing a feed video between its pre- and post-roll, the feed's ads, likes and reports. */
public class FeedTest extends ContentTestBase {

    @Test
    public void tapPlaysPreRollThenVideoThenPostRoll() throws Exception {
        FeedFragment feed = openChannel(0);
        InnerViewHolder row = (InnerViewHolder) feed.mRecyclerView.findViewHolderForAdapterPosition(0);
        // Tapping the still image starts the pre-roll in the row's ad container.
        row.mStillLayout.performClick();
        await(() -> row.adContainer.findViewById(R.id.ad_skip_time) != null);
        TextView skip = row.adContainer.findViewById(R.id.ad_skip_time);
        // The skip countdown starts at 2 s.
        assertEquals("2  关闭广告", skip.getText().toString());
        ((View) skip.getParent()).performClick();
        // A tap on close while the countdown runs does nothing: no player has been made yet.
        assertEquals(null, feed.mPlayerModel);
        // a resume while the countdown runs keeps one countdown: a second would tick it down twice as fast
        feed.preEngine.onResume();
        idleFor(1000);
        assertEquals("1  关闭广告", skip.getText().toString());
        idleFor(1000);
        // At 0 the number is gone, and close now skips the ad.
        assertEquals("  关闭广告", skip.getText().toString());
        ((View) skip.getParent()).performClick();
        idleFor(100);
        assertTrue(feed.mPlayerModel.isPlaying());
        assertEquals(View.GONE, row.mStillLayout.getVisibility());
        // Both the skip and the show, with a w parameter, are tracked once.
        await(() -> tracked("e=skip&ad=pre1") == 1 && tracked("e=show&ad=pre1&w=") == 1);

        // its end brings the post-roll, whose countdown ends it
        idleFor(3100);
        await(() -> row.adContainer.findViewById(R.id.ad_total_time) != null);
        feed.postEngine.onResume();
        idleFor(1000);
        // One second after the resume the post-roll shows 2 s left; 2.1 s more runs it out and
        // empties the container.
        assertEquals("2s", ((TextView) row.adContainer.findViewById(R.id.ad_total_time)).getText().toString());
        idleFor(2100);
        assertEquals(0, row.adContainer.getChildCount());

        // the same video again plays without a pre-roll; with another player style, a tap opens the video page
        idleFor(600);
        row.mStillLayout.performClick();
        idleFor(100);
        assertTrue(feed.mPlayerModel.isPlaying());
        // FeedConfig is a singleton, so the finally block puts the inline style back for other
        // tests.
        FeedConfig.getInstance().setPlayerStyle(2);
        try {
            idleFor(600);
            row.mStillLayout.performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals("video/*", page.getType());
            // This style opens an activity to view the clip's URL as video instead of playing it
            // in the row.
            assertTrue(page.getData().toString().endsWith("/media/clip.mp4"));
        } finally {
            FeedConfig.getInstance().setPlayerStyle(FeedConfig.STYLE_INLINE);
        }
    }

    @Test
    public void feedAdsPlayPrefetchAndShowTheirDownload() throws Exception {
        FeedFragment feed = openChannel(0);
        // the first page's slots: the first after first_pos videos, each later one interval_num videos after the one before
        List<?> rows = feed.mPresenter.getList();
        // The asserted positions fit a first slot after 1 video and three videos between slots: 0
        // video, 1 ad, 2-4 videos, 5 ad, 6-8 videos, 9 ad.
        assertEquals(List.of(1, 5, 9), IntStream.range(0, 13).filter(i -> rows.get(i) instanceof AdEntity).boxed().toList());
        // with no videos between slots, only the first is placed: slot after slot would never end
        MTAdConfig.PageConfig page = adPage("feed");
        int gap = page.interval_num;
        // A proxy view whose methods do nothing and return null lets the presenter place slots
        // without any UI.
        FeedPresenter noGap = new FeedPresenter(activity, (FeedContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FeedContract.View.class}, (proxy, method, args) -> null), feed.channel);
        try {
            // The page config is shared with the running app, so the zero gap is undone in
            // finally.
            page.interval_num = 0;
            assertTrue(endsSoon(() -> noGap.onPage(List.of(new MediaInfo(), new MediaInfo(), new MediaInfo()), true)));
            // Three videos plus the single placed slot.
            assertEquals(4, noGap.getList().size());
        } finally {
            page.interval_num = gap;
        }
        // Row 1 is the first ad slot, here a video ad.
        FeedBottomVideoHolder videoAd = (FeedBottomVideoHolder) feed.mRecyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("[广告] 信息流视频广告", videoAd.title.getText().toString());
        await(() -> tracked("e=play_begin&ad=feed1") == 1 && tracked("e=show&ad=feed1") == 1);
        assertTrue(feed.mPlayerAdModel.isPlaying(videoAd.adEntity));
        await(() -> tracked("e=play_finish&ad=feed1") == 1);
        AdEntity next = (AdEntity) feed.mPresenter.getList().get(5);
        // The slot at 5 must have its ad before the test scrolls to it.
        await(next::isSuccess);

        // the download ad's button follows its app's download, reported with the channel id
        feed.mRecyclerView.scrollToPosition(5);
        idleFor(100);
        FeedBottomVideoHolder downloadAd = (FeedBottomVideoHolder) feed.mRecyclerView.findViewHolderForAdapterPosition(5);
        assertEquals("立即下载", downloadAd.action.getText().toString());
        downloadAd.itemView.performClick();
        Intent start;
        do {
            // Skips services started without extras until the download's start intent comes.
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (start.getExtras() == null);
        assertEquals("1", start.getStringExtra("code"));
        // Robolectric records started services but does not run them, so the test builds the
        // service from the intent and runs its start command.
        Robolectric.buildService(YLAdDownloadService.class, start).create().startCommand(0, 1);
        await(() -> "点击安装".equals(downloadAd.action.getText().toString()));
        await(() -> tracked("e=down_finish&ad=feed2") == 1 && tracked("e=click&ad=feed2") == 1);
        // the installer comes last, posted to the main thread by the download's thread
        Intent[] install = new Intent[1];
        // The array lets the lambda keep the intent; peek leaves it in the queue, and the loop
        // waits for an intent that has a type.
        await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null && install[0].getType() != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The material's download is marked finished once the install step is reached.
        assertTrue(((AdEntity) feed.mPresenter.getList().get(5)).getMaterials().get(0).getDownload().isFinish());
    }

    @Test
    public void likeAndUserEventsReachTheServer() throws Exception {
        // Logs in as user 7 so the like is stored for that user.
        EEUIConfig.INSTANCE.login("7", "t7");
        FeedFragment feed = openChannel(0);
        // A report for video f1 shows the first row has been shown.
        await(() -> reported("video_id", "f1") > 0);
        InnerViewHolder row = (InnerViewHolder) feed.mRecyclerView.findViewHolderForAdapterPosition(0);
        row.like.performClick();
        await(() -> content.liked("f1", "7"));
        // The row is looked up again because the like count is checked on whatever holder is bound
        // at position 0 once the server answers.
        await(() -> "♥ 2".equals(((InnerViewHolder) feed.mRecyclerView.findViewHolderForAdapterPosition(0)).like.getText().toString()));

        feed.mRecyclerView.scrollToPosition(4);
        // Scrolling alone does not report; the idle scroll state from swipeEnds does.
        swipeEnds(feed.mRecyclerView);
        await(() -> reported("event", "SWIPE_NEXT") == 1);
        row.mStillLayout.performClick();
        await(() -> reported("event", "CLICK_PLAYER") == 1);

        // back on the channel with the footer in view, the rows on screen are reported shown again
        feed.mRecyclerView.scrollToPosition(feed.mPresenter.getList().size());
        idleFor(100);
        long shown = reported("event", "SHOW");
        video.select(1);
        video.select(0);
        // Leaving for channel 1 and coming back reports the rows on screen as shown again.
        await(() -> reported("event", "SHOW") > shown);
        assertFalse(video.getPages().get(1).isVisible());
    }
}
