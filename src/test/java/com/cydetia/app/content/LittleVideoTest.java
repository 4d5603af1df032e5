/*
 * Checks the little-video pager against the content server: playing, pausing and liking by taps,
 * comments, preloading the next clip and opening a creator's list at the tapped video. Ad pages
 * sit among the videos. Each ad is asked for as the page before it comes into view and plays once
 * shown. A slot the server fills with no ad is removed, and another falls back to Pangle. Placing
 * slots must end even with no gap between them.
 */
package com.cydetia.app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetia.app.base.config.EEUIConfig;
import com.draralio.sdk.common.executor.YLCoroutineScope;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.core.littlevideo.LittleAd;
import com.draralio.sdk.ui.ad.core.littlevideo.LittleVideoAdViewHolder;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.comment.CommentManagerHelper;
import com.draralio.sdk.ui.littlevideo.LittleVideoActivity;
import com.draralio.sdk.ui.littlevideo.LittleVideoFragment;
import com.draralio.sdk.ui.littlevideo.LittleVideoViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The little videos and their ad pages. */
public class LittleVideoTest extends ContentTestBase {

    /**
     * Every video uses the same clip URL, so the HTTP proxy's cache file for that URL shows
     * whether a clip was fetched ahead.
     */
    static MediaInfo video(String id) {
        MediaInfo info = new MediaInfo();
        info.video_id = id;
        info.url = "http://content.example/media/clip.mp4";
        return info;
    }

    @Test
    public void pagerPlaysPausesLikesCommentsAndPreloads() throws Exception {
        EEUIConfig.INSTANCE.login("7", "t7");
        // Channel 2 is the little-video channel.
        LittleVideoFragment little = openChannel(2);
        await(() -> little.mPlayerModel != null && little.mPlayerModel.isPlaying());
        assertEquals("l1", little.mPlayerModel.getmLastMediaInfo().getVideo_id());
        LittleVideoViewHolder.InnerViewHolder page = (LittleVideoViewHolder.InnerViewHolder) little.mRecycler.findViewHolderForAdapterPosition(0);
        page.likeView.performClick();
        idleFor(400);
        // A single tap, once 400 ms pass with no second tap, pauses and shows the play icon;
        // another single tap resumes.
        assertFalse(little.mPlayerModel.isPlaying());
        assertEquals(View.VISIBLE, page.play.getVisibility());
        page.likeView.performClick();
        idleFor(400);
        assertTrue(little.mPlayerModel.isPlaying());

        // the like state asked for as the page came must land first: coming after the like, it would undo it on screen
        await(() -> YLCoroutineScope.executor.getActiveCount() == 0
                && YLCoroutineScope.executor.getQueue().stream().allMatch(r -> ((Delayed) r).getDelay(TimeUnit.MILLISECONDS) > 0));
        idleFor(10);
        page.likeView.performClick();
        // Two taps in a row count as a double tap, which likes the video instead of pausing it.
        page.likeView.performClick();
        await(() -> content.liked("l1", "7"));
        // The count is one more than before and the heart is marked selected.
        await(() -> "♥ 12".equals(page.heart.getText().toString()) && page.heart.isSelected());
        page.heart.performClick();
        // Tapping the heart takes the like back on the server and on screen.
        await(() -> !content.liked("l1", "7") && "♥ 11".equals(page.heart.getText().toString()));

        // after 2 s of play the next video is fetched ahead
        await(() -> HttpProxy.getInstance().getCacheFile("http://content.example/media/clip.mp4").exists());

        page.comment.performClick();
        idleFor(10);
        // The comment tap shows the comment panel on the next frame.
        assertEquals(View.VISIBLE, little.mCommentParent.getVisibility());
        TextView title = little.mCommentParent.findViewById(R.id.comment_title);
        // The server starts with one comment; sending one more makes two.
        await(() -> "1条评论".equals(title.getText().toString()));
        ((TextView) little.mCommentParent.findViewById(R.id.comment_input)).setText("不错");
        little.mCommentParent.findViewById(R.id.comment_send).performClick();
        await(() -> "2条评论".equals(title.getText().toString()));
        // canBack returns false here, and by the next frame the comment panel is hidden.
        assertFalse(CommentManagerHelper.canBack(little.getParentFragmentManager()));
        idleFor(10);
        assertEquals(View.GONE, little.mCommentParent.getVisibility());
    }

    @Test
    public void creatorsVideosOpenAtTheTappedOne() throws Exception {
        // tapped at 2, where the config, loaded with the video tab, puts the first ad slot
        AdConfig.getInstance().load(() -> { });
        // The ad config must be loaded before the activity starts, because slots are placed from
        // it.
        await(() -> AdConfig.getInstance().config != null);
        List<MediaInfo> list = new ArrayList<>(List.of(video("l7"), video("l8"), video("l9")));
        LittleVideoActivity.start(RuntimeEnvironment.getApplication(), list, 2, "cp2", 1);
        // Robolectric only records the started intent, so the test builds the activity from it.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LittleVideoActivity activity = Robolectric.buildActivity(LittleVideoActivity.class, start).setup().get();
        LittleVideoFragment little = (LittleVideoFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await(() -> little.mPlayerModel != null && little.mPlayerModel.isPlaying());
        // The tapped index 2 is l9, which plays first.
        assertEquals("l9", little.mPlayerModel.getmLastMediaInfo().getVideo_id());

        // the creator's page reloads the list from the start, the slot before the tapped video; it stays in view, playing
        await(() -> little.mPresenter.getList().size() > 3);
        idleFor(500);
        List<?> reloaded = little.mPresenter.getList();
        assertEquals("l7", ((MediaInfo) reloaded.get(0)).getVideo_id());
        assertTrue(reloaded.get(2) instanceof AdEntity);
        // The last completely visible page is the one on screen.
        LittleVideoViewHolder.InnerViewHolder page = (LittleVideoViewHolder.InnerViewHolder) little.mRecycler.findViewHolderForAdapterPosition(little.mLayoutManager.findLastCompletelyVisibleItemPosition());
        assertEquals("l9", page.mediaInfo.getVideo_id());
        // The player is attached to that page's layout, not moved to another page.
        assertEquals(page.playerLayout, little.mPlayerModel.playerLayout);
        assertTrue(little.mPlayerModel.isPlaying());
    }

    @Test
    public void adPagesPlayAndEmptySlotsGo() throws Exception {
        LittleVideoFragment little = openChannel(2);
        List<?> list = little.mPresenter.getList();
        AdEntity lv1 = (AdEntity) list.get(2);
        assertEquals("lv1", lv1.getAdSlotId());
        // Slots sit at 2 and 6.
        assertEquals("lv2", ((AdEntity) list.get(6)).getAdSlotId());
        little.mRecycler.scrollToPosition(1);
        swipeEnds(little.mRecycler);
        // the ad page is asked for as the page before it shows, and comes by an answer of its own
        await(lv1::isSuccess);
        // Once lv1 has its ad, scrolling onto its page plays it.
        little.mRecycler.scrollToPosition(2);
        swipeEnds(little.mRecycler);
        await(() -> little.playerAdModel != null && little.playerAdModel.isPlaying(lv1));
        await(() -> tracked("e=play_begin&ad=lv1") == 1);
        LittleVideoAdViewHolder.InnerViewHolder adPage = (LittleVideoAdViewHolder.InnerViewHolder) little.mRecycler.findViewHolderForAdapterPosition(2);
        assertEquals("[广告] 小视频广告", adPage.title.getText().toString());

        // the slot with no ad goes; the next one falls back to Pangle, which draws itself into the page
        little.mRecycler.scrollToPosition(5);
        idleFor(100);
        // The row at 6 stops being an ad once its slot is dropped; the list then holds 12 rows.
        await(() -> list.size() == 12 && !(list.get(6) instanceof AdEntity));
        // The next slot sits at 9.
        AdEntity lvc = (AdEntity) list.get(9);
        little.mRecycler.scrollToPosition(8);
        idleFor(100);
        await(lvc::isSuccess);
        little.mRecycler.scrollToPosition(9);
        idleFor(100);
        LittleVideoAdViewHolder.InnerViewHolder pangle = (LittleVideoAdViewHolder.InnerViewHolder) little.mRecycler.findViewHolderForAdapterPosition(9);
        assertEquals(1, pangle.container.getChildCount());
        // The fallback adds one view of its own to the container and hides the cover.
        assertEquals(View.GONE, pangle.cover.getVisibility());
        assertNotEquals(lvc.getAdSource().getAlli(), 202);
        // the page bound again to a slot without an ad shows nothing of the ad before
        new LittleVideoAdViewHolder().onBindViewHolder(pangle, 9, new AdEntity());
        assertEquals("", pangle.title.getText().toString());
        assertEquals(View.GONE, pangle.clickView.getVisibility());

        // with no gap between slots, the configured ones are placed once: neither the common slot nor a loop repeats without end
        MTAdConfig.PageConfig page = adPage("little_video");
        int firstPos = page.first_pos, gap = page.interval_num;
        String loop = page.is_loop;
        try {
            page.interval_num = 0;
            List<Object> common = new ArrayList<>(List.of(video("a"), video("b"), video("c"), video("d")));
            assertTrue(endsSoon(() -> new LittleAd().request(null, null, common, 0, null)));
            // Four videos plus the two configured slots, each placed once.
            assertEquals(6, common.size());
            page.first_pos = 0;
            // A first slot at 0 with looping on still gives two slots, not an endless run.
            page.is_loop = "1";
            List<Object> looped = new ArrayList<>(List.of(video("a"), video("b"), video("c"), video("d")));
            assertTrue(endsSoon(() -> new LittleAd().request(null, null, looped, 0, null)));
            assertEquals(6, looped.size());
        } finally {
            // The page config is shared with the app, so all three values are put back.
            page.first_pos = firstPos;
            page.interval_num = gap;
            page.is_loop = loop;
        }
    }

}
