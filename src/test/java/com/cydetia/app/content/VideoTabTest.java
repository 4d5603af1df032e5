/*
 * Checks the feed under the video tab: the first page's videos and ad slots, loading pages at the
 * list's end, pull to refresh and retrying after failures. Failures come from pointing the
 * server.base system property at a local port that does not answer. The property is set back
 * before each retry so the retry reaches the server.
 */
package com.cydetia.app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.feed.FeedFragment;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The video tab shows a channel's feed; pages, pull to refresh, retries after failures. */
public class VideoTabTest extends ContentTestBase {

    static long videos(List<?> list) {
        // Counts only video rows, leaving ad slots out.
        return list.stream().filter(o -> o instanceof MediaInfo).count();
    }

    @Test
    public void videoTabShowsTheChannelsFeedPagesAndRetries() throws Exception {
        FeedFragment feed = openChannel(0);
        List<?> list = feed.mPresenter.getList();
        // The first page has 10 videos, with ad slots at 1 and 5.
        assertEquals(10, videos(list));
        assertTrue(list.get(1) instanceof AdEntity && list.get(5) instanceof AdEntity);
        assertEquals("推荐视频 1", ((MediaInfo) list.get(0)).getTitle());

        // the end of the list loads the last page; the footer then says there is no more
        feed.mRecyclerView.scrollToPosition(list.size());
        // The second and last page adds 2 videos.
        await(() -> videos(list) == 12);
        feed.mRecyclerView.scrollToPosition(list.size());
        idleFor(100);
        assertEquals("没有更多了", feed.mLoadMoreView.getText().toString());

        // pull to refresh starts over from the first page
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(feed.mRefreshLayout, "mListener").onRefresh();
        // The refreshed list holds only the first page again.
        await(() -> videos(list) == 10);

        // a failed page shows in the footer; a tap on it loads again
        String base = System.getProperty("server.base");
        // Port 1 on the local host does not answer, so the next load fails.
        System.setProperty("server.base", "http://127.0.0.1:1");
        feed.mRecyclerView.scrollToPosition(list.size());
        await(() -> "加载失败，点击重试".equals(feed.mLoadMoreView.getText().toString()));
        System.setProperty("server.base", base);
        feed.mLoadMoreView.performClick();
        // The retry loads the same last page, back to 12 videos.
        await(() -> videos(list) == 12);

        // a channel that fails to load shows the full-screen error; a tap retries
        System.setProperty("server.base", "http://127.0.0.1:1");
        video.select(1);
        FeedFragment other = (FeedFragment) video.getPages().get(1);
        // The channel's first load fails, so its loading view shows the no-network state and the
        // list is hidden.
        await(() -> other.mLoadingView.type == LoadingView.Type.NONET);
        assertEquals(View.GONE, other.mRefreshLayout.getVisibility());
        System.setProperty("server.base", base);
        other.mLoadingView.performClick();
        // Channel 1 has 3 videos.
        await(() -> videos(other.mPresenter.getList()) == 3);
        assertEquals(View.VISIBLE, other.mRefreshLayout.getVisibility());
        assertFalse(feed.isVisible());
    }
}
