/*
 * Reports a host ad event only by writing its placement type, action and game name to the Android
 * log under one tag.
 */
package gamesdk.client.core.util;

import android.util.Log;

/**
 * Tells the host of an ad event. The type is the placement: 8 in-game template interstitial, 9 game-list
 * native feed, 10 game-list template interstitial, 11 game-loading template interstitial, 12 game-list
 * template feed, 13 game-exit native feed, 14 game-exit template feed; the action is 1 show, 2 click,
 * 3 close.
 */
public final class HostAdReporter {
    public static void reportAdEvent(String gameName, int adType, int action) {
        // The numbers are logged as given, with no check against the codes listed above.
        Log.i("gamesdk_report", "host ad event type: " + adType + " action: " + action + " game: " + gameName);
    }
}
