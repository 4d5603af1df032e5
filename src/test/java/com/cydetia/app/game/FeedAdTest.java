/*
 * Tests the game-list feed ad rows. Each row is a FeedAdViewHolder inflated into a live activity's
 * layout and asked to load the ad for a position. The ad comes from the template pool
 * (ExpressFeedAdManager), or from the native pool (GameListAdManager) when gameListExpressFeedId
 * is blank. The @Before step fetches the config and destroys both singletons' pools, so every test
 * starts from empty pools. The tests cover a row filling and collapsing, pool top-up sizes, a
 * single retry on an empty answer, and a failing load that leaves the row hidden.
 */
package com.cydetia.app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.NoImageFeedAd;
import com.cmcm.cmgame.R;

import game.ad.feed.ExpressAdLoadListener;
import game.ad.feed.ExpressFeedAdManager;
import game.ad.feed.FeedAdViewHolder;
import game.ad.feed.FeedLoadListener;
import game.ad.feed.GameListAdManager;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FeedAdTest extends GameTestBase {
    /**
     * Content view of a set-up activity; rows are added to it so their views are attached to a
     * window.
     */
    FrameLayout list;

    @Before
    public void gameList() {
        fetchAdConfig();
        ExpressFeedAdManager.getInstance().destroyAd();
        GameListAdManager.getInstance().destroyAd();
        list = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        ((Activity) list.getContext()).setContentView(list);
    }

    /**
     * Binds the row and then drains the main looper, so the ad has been delivered when it returns;
     * binding alone leaves the load pending.
     */
    FeedAdViewHolder row(int position) {
        FeedAdViewHolder holder = binding(position);
        shadowOf(Looper.getMainLooper()).idle();
        return holder;
    }

    /** A row bound to the position while its ad may still be loading. */
    FeedAdViewHolder binding(int position) {
        View item = LayoutInflater.from(list.getContext()).inflate(R.layout.cmgame_sdk_feed_ad_item, list, false);
        list.addView(item);
        FeedAdViewHolder holder = new FeedAdViewHolder(item);
        holder.loadAd(position);
        return holder;
    }

    @Test
    public void templateRowShowsThePoolPreloadsAndADislikeReasonCollapsesTheRow() {
        // Position 0 is bound twice, the first time without idling. Only the later holder receives
        // the ad view and the earlier one stays empty, so a recycled row doesn't keep an ad meant
        // for a newer binding.
        FeedAdViewHolder recycled = binding(0);
        FeedAdViewHolder holder = row(0);
        assertEquals(0, recycled.adContainer.getChildCount());
        ViewGroup ad = (ViewGroup) holder.adContainer.getChildAt(0);
        assertEquals("广告 901121002-1", ((TextView) ad.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, holder.contentLayout.getVisibility());
        assertTrue(logged("gamesdk_report", "action: 1 placement: 游戏列表信息流 codeId: 901121002"));
        // Asking for 4 more ads makes the pool load again; after idling the test expects 6
        // template ads held.
        ExpressFeedAdManager.getInstance().setNeedLoadSize(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, ExpressFeedAdManager.getInstance().expressAds.size());

        // Child 1 of the template view opens the dislike dialog. Picking the reason at position 2
        // must collapse the row, remove the ad view and log an action-10 report carrying that
        // reason's text.
        ad.getChildAt(1).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.cmgame_sdk_lv_dislike_custom);
        reasons.performItemClick(null, 2, 2);
        assertEquals(View.GONE, holder.contentLayout.getVisibility());
        assertEquals(0, holder.adContainer.getChildCount());
        assertTrue(logged("gamesdk_report", "action: 10 placement: 游戏列表信息流 codeId: 901121002 gameId:  extra: 屏蔽该广告主"));
    }

    @Test
    public void nativeRowShowsTheAdAndItsPoolPreloadsAndResets() throws Exception {
        // A blank template id routes rows to the native pool, so the row fills titleView and
        // imageView instead of adContainer.
        changeAdConfig("gameListExpressFeedId", "");
        FeedAdViewHolder recycled = binding(3);
        FeedAdViewHolder holder = row(3);
        assertNull(recycled.adView);
        assertEquals("广告 901121001-1", holder.titleView.getText().toString());
        assertEquals(View.VISIBLE, holder.contentLayout.getVisibility());
        // The image starts as a resource placeholder. A BitmapDrawable whose created-from resource
        // id is -1 means the fetched bitmap has replaced it, and this is polled because the image
        // loads off the main thread.
        waitFor(() -> holder.imageView.getDrawable() instanceof BitmapDrawable
                && shadowOf(holder.imageView.getDrawable()).getCreatedFromResId() == -1);
        holder.imageView.performClick();
        assertTrue(logged("gamesdk_report", "action: 2 placement: 游戏列表信息流 codeId: 901121001"));

        GameListAdManager.getInstance().setNeedLoadCount(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, GameListAdManager.getInstance().feedAds.size());
        // destroyAd empties the native pool. An image-less ad added afterwards checks that a later
        // row (position 5) still shows whatever the pool holds.
        GameListAdManager.getInstance().destroyAd();
        assertTrue(GameListAdManager.getInstance().feedAds.isEmpty());

        GameListAdManager.getInstance().feedAds.add(new NoImageFeedAd("901121001"));
        assertEquals(View.VISIBLE, row(5).contentLayout.getVisibility());
    }

    @Test
    public void anEmptyAnswerIsAskedAgainOnceOnly() {
        GameListAdManager nativePool = new GameListAdManager();
        FeedLoadListener nativeNoFill = new FeedLoadListener(nativePool);
        // A first empty answer sets loading again, meaning one more request. The second empty
        // answer clears it, so a no-fill is retried exactly once. The template listener below must
        // behave the same way.
        nativeNoFill.onFeedAdLoad(new ArrayList<>());
        assertTrue(nativePool.loading);
        nativeNoFill.onFeedAdLoad(new ArrayList<>());
        assertFalse(nativePool.loading);

        ExpressFeedAdManager templatePool = new ExpressFeedAdManager();
        ExpressAdLoadListener templateNoFill = new ExpressAdLoadListener(templatePool);
        templateNoFill.onNativeExpressAdLoad(new ArrayList<>());
        assertTrue(templatePool.loading);
        templateNoFill.onNativeExpressAdLoad(new ArrayList<>());
        assertFalse(templatePool.loading);
    }

    @Test
    public void failedLoadRetriesOnceThenReportsAndTheRowStaysCollapsed() {
        changeAdConfig("gameListExpressFeedId", "");
        // With the id "bad" the native load fails: the log shows one retry (mTryAdTime 1) with
        // code 40006, then the failure report, and the row stays GONE with no adView.
        changeAdConfig("gameListFeedId", "bad");
        FeedAdViewHolder holder = row(0);
        assertEquals(View.GONE, holder.contentLayout.getVisibility());
        assertNull(holder.adView);
        assertTrue(logged("gamesdk_ttListFeedAdM", "mTryAdTime: 1 code: 40006"));
        assertTrue(logged("gamesdk_report", "adName: 游戏列表信息流 code: 40006"));
    }
}
