/*
 * Tests the end-of-game feed ad shown in a quit dialog's container. Each test resets the
 * GameEndFeedAdManager singleton, preloads it, shows it in a container and then destroys it,
 * checking that the container ends hidden and empty. The first test uses the express (template)
 * manager named by the fetched config. The second blanks gameEndExpressFeedId so the native
 * FeedAdManager is used, with an image-less ad swapped into its pool. Both tests finish by
 * starting a fresh load and destroying before the looper drains, so a result arriving late must
 * not fill a dialog that is already closed.
 */
package com.cydetia.app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.NoImageFeedAd;
import com.cmcm.cmgame.R;

import game.ad.feed.FeedAdManager;
import game.ad.feed.GameEndFeedAdManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExitFeedAdTest extends GameTestBase {
    @Test
    public void exitFeedPreloadsShowsInTheContainerAndIsRemoved() {
        fetchAdConfig();
        FrameLayout container = loadedInAQuitDialog();
        assertTrue(GameEndFeedAdManager.getInstance().showAd(container, "2048", "2048"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        FrameLayout adContainer = container.findViewById(R.id.cmgame_sdk_ad_container);
        assertEquals(1, adContainer.getChildCount());
        assertTrue(logged("gamesdk_report", "action: 1 placement: 游戏退出信息流 codeId: 901121004"));
        assertTrue(logged("gamesdk_report", "host ad event type: 14 action: 1 game: 2048"));

        // The load is started and destroyAd runs before the main looper is idled. The result that
        // arrives afterwards must therefore be dropped, leaving the container GONE with no
        // children.
        GameEndFeedAdManager.getInstance().expressFeedManager.loadAndShowAd(container, "2048", "2048");
        GameEndFeedAdManager.getInstance().destroyAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeExitFeedShowsAnAdWithoutImagesAndAClosedDialogGetsNoLateAd() {
        fetchAdConfig();
        // An empty express id makes the exit feed fall back to the native feed pool read on the
        // next line.
        changeAdConfig("gameEndExpressFeedId", "");
        FrameLayout container = loadedInAQuitDialog();
        FeedAdManager feed = GameEndFeedAdManager.getInstance().endFeedAdManager;
        // Replacing slot 0 with an ad that has no images checks that the native path can show an
        // ad without them.
        feed.adList.set(0, new NoImageFeedAd("901121003"));
        assertTrue(GameEndFeedAdManager.getInstance().showAd(container, "2048", "2048"));
        assertEquals(View.VISIBLE, container.getVisibility());

        feed.loadAndShowAd(container, "2048", "2048");
        GameEndFeedAdManager.getInstance().destroyAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    /** A fresh exit feed, loaded, and the container of a quit dialog on screen to show it in. */
    private static FrameLayout loadedInAQuitDialog() {
        // Clearing the singleton makes getInstance build a new manager, so pools and flags left by
        // an earlier test don't carry over.
        GameEndFeedAdManager.instance = null;
        Activity quit = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(quit);
        quit.setContentView(container);

        // The load completes only once the main looper is idled, which is why the helper idles
        // before handing back the container.
        GameEndFeedAdManager.getInstance().loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }
}
