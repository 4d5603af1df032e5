/*
 * Provides no load hook: current() always returns null, and onLoad() on an instance does nothing.
 */
package gamesdk.client.core.hook;

/**
 * A hook told before an interstitial loads; this app installs none.
 */
public class AdLoadHook {
    public static AdLoadHook current() {
        return null;
    }

    public void onLoad() {
    }
}
