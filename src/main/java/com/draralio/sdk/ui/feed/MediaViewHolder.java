/*
 * Inflates feed video rows with their tap handlers attached once, then fills them on each bind.
 * The handlers read the holder's current video at tap time, so a recycled row acts on the video it
 * now shows.
 */
package com.draralio.sdk.ui.feed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

/** Binds the video rows of the feed: a tap on the cover plays the video, a tap on the heart likes it. */
public class MediaViewHolder extends ItemViewHolder<MediaInfo, InnerViewHolder> {

    public interface LikeListener {
        void likeVideo(MediaInfo entity);
    }

    public interface PlayerOnClickListener {
        void play(InnerViewHolder holder);
    }

    /**
     * Either listener may be left unset; a tap then does nothing.
     */
    public LikeListener likeListener;
    public PlayerOnClickListener playerOnClickListener;

    public void setLikeListener(LikeListener listener) {
        this.likeListener = listener;
    }

    public void setOnPlayerListener(PlayerOnClickListener listener) {
        this.playerOnClickListener = listener;
    }

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        InnerViewHolder holder = new InnerViewHolder(inflater.inflate(R.layout.yl_item_feed, parent, false));
        holder.mStillLayout.setOnClickListener(v -> {
            // The whole holder is passed so that the listener can reach its player and still
            // layouts.
            if (playerOnClickListener != null) playerOnClickListener.play(holder);
        });
        holder.like.setOnClickListener(v -> {
            if (likeListener != null && holder.mMediaInfo != null) likeListener.likeVideo(holder.mMediaInfo);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, MediaInfo item) {
        holder.mMediaInfo = item;
        holder.title.setText(item.getTitle());
        holder.like.setSelected(item.isLike());
        // The heart shows the video's own like_num; after a like, the row is redrawn from the
        // changed MediaInfo.
        holder.like.setText("♥ " + item.getLike_num());
        ImageLoader.load(holder.cover, item.getImg());
    }
}
