/*
 * Adds no behaviour; binding, clicks and download progress all come from AdViewHolder.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.view.View;

/** A feed ad row with its image on the left. */
public class FeedLeftImageHolder extends AdViewHolder {
    public FeedLeftImageHolder(View itemView) {
        super(itemView);
    }
}
