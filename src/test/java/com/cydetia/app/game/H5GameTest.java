/*
 * Tests H5GameActivity opened on a game URL with the ad config fetched. The callback tasks a page
 * can trigger (show and hide the reward video, mute, finish) are run directly against the
 * activity, and their effects are checked. A second test sets rewardVideoId to "none": no reward
 * controller is created, the load failure is reported, and a show request goes to the fallback
 * controller.
 */
package com.cydetia.app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cmgame.h5.callback.FinishTask;
import cmgame.h5.callback.HideAdTask;
import cmgame.h5.callback.MuteGameTask;
import cmgame.h5.callback.ShowRewardVideoTask;

import com.cmcm.cmgame.activity.H5GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class H5GameTest extends GameTestBase {
    @Before
    public void config() {
        fetchAdConfig();
    }

    /**
     * Builds the activity through setup and idles the main looper, so work posted during creation
     * has run before tests inspect it.
     */
    static H5GameActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5GameActivity.class).putExtra("url", "https://game.example/2048/");
        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    @Test
    public void pageShowsAndHidesTheRewardVideoMutesAndFinishes() {
        H5GameActivity game = open();
        H5GameActivity.RewardAdController reward = H5GameActivity.getRewardAdController(game);

        // The show is posted to the main looper, so the test idles before checking the controller
        // and its dialog.
        new ShowRewardVideoTask(game).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reward.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        new HideAdTask(game).run();
        assertFalse(reward.isShowing());

        new MuteGameTask(game).run();
        // The game's WebView is the first child of the content view; muting evaluates
        // javascript:mute() in it.
        WebView page = (WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("javascript:mute()", shadowOf(page).getLastEvaluatedJavascript());
        new FinishTask(game).run();
        assertTrue(game.isFinishing());
    }

    @Test
    public void failedRewardVideoIsReportedAndTheFallbackShowsInstead() {
        changeAdConfig("rewardVideoId", "none");
        H5GameActivity game = open();
        // With the id "none" the controller stays null and the failure is reported with code
        // 40006.
        assertNull(H5GameActivity.getRewardAdController(game));
        assertTrue(logged("gamesdk_report", "adName: 游戏激励视频 code: 40006"));

        new ShowRewardVideoTask(game).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(H5GameActivity.getFallbackRewardAdController(game).isShowing());
    }
}
