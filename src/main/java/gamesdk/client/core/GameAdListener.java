/*
 * Callback the game page passes in to hear when an interstitial closes.
 */
package gamesdk.client.core;

/**
 * The game page's callback for an interstitial: told when it is closed, so the game goes on.
 */
public interface GameAdListener {
    void onAdClose();
}
