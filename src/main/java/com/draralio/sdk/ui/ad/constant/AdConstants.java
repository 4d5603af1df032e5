/*
 * Names every ad position the SDK knows; AdConfig matches each constant's value string against the
 * server config to find that position's slots.
 */
package com.draralio.sdk.ui.ad.constant;

public class AdConstants {
    /**
     * The ad positions; value is the position's name in the ad config
     * ({@link com.draralio.sdk.ui.ad.entity.mt.MTAdConfig.PageConfig#position}).
     */
    public enum AdName {
        SPLASH("splash"),
        COLL("coll"),
        POST_PLAYER("post_player"),
        PRE_PLAYER("pre_player"),
        FEED("feed"),
        LITTLE_VIDEO("little_video");

        public final String value;

        AdName(String value) {
            this.value = value;
        }
    }
}
