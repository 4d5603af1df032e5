package com.cydetia.app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydetia.app.R;
import com.cydetia.app.activity.MainActivity;
import com.cydetia.app.ui.home.VideoFragment;
import com.draralio.sdk.ui.feed.FeedFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VideoTabTest extends ContentTestBase {

    @Test
    public void videoTabShowsTheChannelsFeed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_video).performClick();
        VideoFragment video = (VideoFragment) activity.getContainers().get(1).getFragment();
        waitFor(() -> video.getChannels().size() == 3);
        FeedFragment feed = (FeedFragment) video.getPages().get(0);
        waitFor(() -> !feed.mPresenter.getList().isEmpty());
        idleFor(100);
        System.out.println("LIST " + feed.mPresenter.getList());
        System.out.println("CHILDREN " + feed.mRecyclerView.getChildCount() + " h=" + feed.mRecyclerView.getHeight());
        assertTrue(feed.mRecyclerView.getChildCount() > 0);
    }
}
