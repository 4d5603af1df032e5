/*
 * A pair of callbacks with no data, one for each edge of the feed.
 */
package com.draralio.sdk.ui.configs;

/** Told when the user scrolls the feed to its top or to its end. */
public interface FeedScrollListener {
    void onScrollTop();

    void onScrollBottom();
}
