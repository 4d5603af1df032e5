/*
 * Tests the express interstitial ads. Each ad is loaded by code id inside an open H5GameActivity
 * and shown in a dialog, and its close is reported through a runnable that appends to closed.
 * shownAd reads the latest dialog's content, where child 0 carries the ad text and child 1 the
 * close control. The second test checks that a game-loading interstitial is held back while the
 * quit dialog is up and shown once it is gone.
 */
package com.cydetia.app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.cmgame.activity.H5GameActivity;

import gamesdk.client.core.express.ExpressInteractionAd;
import gamesdk.client.core.express.GameListExpressAd;
import gamesdk.client.core.express.GameLoadingExpressAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InterstitialAdTest extends GameTestBase {
    final List<String> closed = new ArrayList<>();

    /**
     * Fails the test unless the latest dialog is showing, then returns the ad view at the root of
     * its content.
     */
    static ViewGroup shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inGameAndGameListInterstitialsShowAndTheCloseIsTold() {
        fetchAdConfig();
        H5GameActivity game = H5GameTest.open();
        ExpressInteractionAd inGame = new ExpressInteractionAd(game);
        inGame.loadInteraction("901121010", "2048", "2048");
        idle();
        // show returns true once a loaded ad is displayed, and the runnable runs when the ad is
        // closed.
        assertTrue(inGame.show(() -> closed.add("in game")));
        idle();
        assertTrue(logged("gamesdk_report", "host ad event type: 8 action: 1 game: 2048"));
        // Clicking child 1 closes the ad, which must run the close callback exactly once.
        shownAd().getChildAt(1).performClick();
        idle();
        assertEquals(List.of("in game"), closed);

        GameListExpressAd list = new GameListExpressAd(game);
        list.loadInteraction("901121011");
        idle();
        assertEquals("广告 901121011-1", ((TextView) shownAd().getChildAt(0)).getText().toString());
    }

    @Test
    public void gameLoadingInterstitialIsHeldWhileTheQuitDialogIsUp() {
        fetchAdConfig();
        H5GameActivity game = H5GameTest.open();
        // Back opens the quit dialog, which the held-ad check relies on.
        game.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        new GameLoadingExpressAd(game).loadInteraction("901121012", () -> closed.add("held"));
        idle();
        assertTrue(logged("gamesdk_gload_AD", "isQuitDialogIsShowing"));
        // The quit dialog is still the latest one, so no ad dialog opened. The held ad's callback
        // also never runs, since closed ends up holding only "loading".
        assertSame(quit, ShadowDialog.getLatestDialog());

        quit.dismiss();
        // With the quit dialog dismissed, a new loading ad shows. Its close is told and reported
        // as event type 11 action 3.
        new GameLoadingExpressAd(game).loadInteraction("901121012", () -> closed.add("loading"));
        idle();
        shownAd().getChildAt(1).performClick();
        idle();
        assertEquals(List.of("loading"), closed);
        assertTrue(logged("gamesdk_report", "host ad event type: 11 action: 3"));
    }
}
