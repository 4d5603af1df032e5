/*
 * A feed ad row that also holds the three views PlayerAdModel's constructor takes: the player
 * frame, the stub hidden while playing, and the still content under it. createViewHolder inflates
 * the feed ad layout with attachToRoot false, as RecyclerView requires.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.ui.R;

/** A feed ad row whose ad video plays in the row, over its image, while the row is in view. */
public class FeedBottomVideoHolder extends AdViewHolder {
    public FrameLayout layoutPlayer;
    public View layoutStub;
    public ViewGroup layoutStill;

    public FeedBottomVideoHolder(View itemView) {
        super(itemView);
        layoutPlayer = itemView.findViewById(R.id.layout_player);
        layoutStub = itemView.findViewById(R.id.layout_player_stub);
        layoutStill = itemView.findViewById(R.id.layout_content);
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new FeedBottomVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_item_feed_ad, parent, false));
    }
}
