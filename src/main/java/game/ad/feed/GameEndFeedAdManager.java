/*
 * Chooses between the express and the native feed for the game-exit screen; each is wrapped in its
 * own manager, which this singleton creates lazily and then keeps. loadAd preloads through
 * whichever manager the current config names. showAd shows through an existing manager, or creates
 * one and loads and shows at once. destroyAd dismisses both. loadAd and showAd each check
 * game_end_feed_ad_switch first and stop when it is off.
 */
package game.ad.feed;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import game.ad.config.AdConfig;
import game.sdk.core.util.ConfigHelper;

/**
 * Picks the express or the native feed for the game-exit screen. An express code id takes priority
 * over a native one.
 */
public class GameEndFeedAdManager {
    /**
     * Created lazily by getInstance with double-checked locking on the class.
     */
    public static GameEndFeedAdManager instance;
    /**
     * Created on first use and never replaced, so a later change to the code ids in the config
     * does not reach it.
     */
    public FeedAdManager endFeedAdManager;
    public GameEndExpressFeedAdManager expressFeedManager;

    public static GameEndFeedAdManager getInstance() {
        if (instance == null) {
            synchronized (GameEndFeedAdManager.class) {
                if (instance == null) {
                    instance = new GameEndFeedAdManager();
                }
            }
        }

        return instance;
    }

    /**
     * Preloads only and shows nothing. The switch defaults to on.
     */
    public void loadAd() {
        // True unless the fetched config carries this switch set to false.
        boolean endFeedAdSwitch = ConfigHelper.getValue("", "game_end_feed_ad_switch", true, boolean.class);
        if (!endFeedAdSwitch) {
            Log.i("gamesdk_ttFeedAdM", "loadAd switch is off");
            return;
        }

        String endExpressFeedId = AdConfig.getEndExpressCodeId();
        // Example: with both an express and a native id set, only the express manager loads.
        if (!TextUtils.isEmpty(endExpressFeedId)) {
            // Managers are created once and reused on later calls.
            if (expressFeedManager == null) {
                expressFeedManager = new GameEndExpressFeedAdManager(endExpressFeedId);
            }

            expressFeedManager.loadAd();
        } else {
            String endFeedId = AdConfig.getEndFeedCodeId();
            if (!TextUtils.isEmpty(endFeedId)) {
                if (endFeedAdManager == null) {
                    endFeedAdManager = new FeedAdManager(endFeedId);
                }

                endFeedAdManager.reloadAd();
            }
        }
    }

    /**
     * The managers are kept, so the next showAd reuses them along with any ads they still hold.
     */
    public void destroyAd() {
        if (expressFeedManager != null) {
            expressFeedManager.dismissAd();
        }

        if (endFeedAdManager != null) {
            endFeedAdManager.dismissAd();
        }
    }

    /**
     * Returns true when an ad was shown or a load-and-show was started. A started load can still
     * fail later.
     */
    public boolean showAd(ViewGroup container, String reportSource, String backupCodeId) {
        boolean endFeedAdSwitch = ConfigHelper.getValue("", "game_end_feed_ad_switch", true, boolean.class);
        if (!endFeedAdSwitch) {
            Log.i("gamesdk_ttFeedAdM", "showAd switch is off");
            return false;
        }

        // An existing express manager is used even when it holds no ad. It then returns false and
        // loads in the background.
        if (expressFeedManager != null) {
            // Once this manager exists, the config is not consulted again.
            return expressFeedManager.showAd(container, reportSource, backupCodeId);
        } else {
            String endExpressFeedId = AdConfig.getEndExpressCodeId();
            if (!TextUtils.isEmpty(endExpressFeedId)) {
                expressFeedManager = new GameEndExpressFeedAdManager(endExpressFeedId);
                expressFeedManager.loadAndShowAd(container, reportSource, backupCodeId);
                // Returns true before the load finishes, so the caller cannot tell whether an ad
                // will actually appear.
                return true;
            } else if (endFeedAdManager != null) {
                return endFeedAdManager.showAd(container, reportSource, backupCodeId);
            } else {
                String endFeedAdId = AdConfig.getEndFeedCodeId();
                if (!TextUtils.isEmpty(endFeedAdId)) {
                    endFeedAdManager = new FeedAdManager(endFeedAdId);
                    endFeedAdManager.loadAndShowAd(container, reportSource, backupCodeId);
                    return true;
                }
            }
        }

        // When both ids are empty, nothing is created and false is returned.
        return false;
    }
}
