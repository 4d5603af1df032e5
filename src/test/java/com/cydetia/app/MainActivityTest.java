/*
 * Checks how MainActivity lays out and switches its three tabs. Each tab's fragment sits in its
 * own FragmentContainer, and its view is attached to that container's host view. Only the game tab
 * is visible at start. The test then clicks tabs and drives pause, resume and back through the
 * ActivityController to see which page reacts.
 */
package com.cydetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.cydetia.app.activity.MainActivity;
import com.cydetia.app.fragment.GameFragment;
import com.cydetia.app.ui.home.FragmentContainer;
import com.cydetia.app.ui.home.VideoFragment;
import com.cydetia.app.ui.task.TaskFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsThreeTabsEachInItsOwnContainer() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected types follow the container indexes 0 to 2, and index 0 is the tab shown at
        // start.
        Class<?>[] types = {GameFragment.class, VideoFragment.class, TaskFragment.class};
        for (int i = 0; i < 3; i++) {
            FragmentContainer container = activity.getContainers().get(i);
            assertEquals(types[i], container.getFragment().getClass());
            // The fragment's view must hang directly under its container's host view, not under a
            // shared parent.
            assertSame(container.getHostView(), container.getFragment().getView().getParent());
            // At start only index 0 is visible, so i != 0 is exactly the set of hidden fragments.
            assertEquals(i != 0, container.getFragment().isHidden());
        }

        activity.findViewById(R.id.tab_task).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getContainers().get(0).getFragment().isHidden());
        assertFalse(activity.getContainers().get(2).getFragment().isHidden());

        // resume reaches the visible task page: it loads its URL again
        TaskFragment task = (TaskFragment) activity.getContainers().get(2).getFragment();
        WebView taskWeb = task.mRootView.findViewById(R.id.web_view);
        // Blanking the page first means the assertion below can pass only if resume loaded the
        // task URL again.
        taskWeb.loadUrl("about:blank");
        controller.pause().resume();
        assertEquals(task.getUrl(), shadowOf(taskWeb).getLastLoadedUrl());

        // the video tab has no web page: back and resume pass over it
        activity.findViewById(R.id.tab_video).performClick();
        controller.pause().resume();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // back on the game page with no history closes the app
        activity.findViewById(R.id.tab_game).performClick();
        activity.onBackPressed();
        // Finishing here shows that back on the game tab is not consumed by a page history.
        assertTrue(activity.isFinishing());
    }
}
