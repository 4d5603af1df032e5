/*
 * Looks up each view of a feed row once, when the row is created, so that binding and playback
 * code reach them through fields.
 */
package com.draralio.sdk.ui.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;

/** A video row of the feed: its player, its cover (still) over it, and the container of its pre- and post-roll ads. */
public class InnerViewHolder extends RecyclerView.ViewHolder {
    /**
     * The video last bound to the row; it is null before the first bind, which the like tap
     * checks.
     */
    public MediaInfo mMediaInfo;
    public AdRelativeLayout adContainer;
    /**
     * mStillLayout is the layer whose tap starts playback.
     */
    public ViewGroup mPlayerLayout, mStillLayout;
    public ImageView cover;
    public TextView title, like;

    public InnerViewHolder(View itemView) {
        super(itemView);
        adContainer = itemView.findViewById(R.id.ad_container);
        mPlayerLayout = itemView.findViewById(R.id.layout_player);
        mStillLayout = itemView.findViewById(R.id.layout_content);
        cover = itemView.findViewById(R.id.cover);
        title = itemView.findViewById(R.id.title);
        like = itemView.findViewById(R.id.like);
    }
}
