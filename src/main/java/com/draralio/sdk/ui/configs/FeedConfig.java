/*
 * A single shared instance holds the host's row holder, player callback and play style. jump() is
 * a static helper that starts an outside player for one video.
 */
package com.draralio.sdk.ui.configs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydetia.app.base.network.ServerBase;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.ui.feed.MediaViewHolder;

/**
 * The host's settings of the feed: its own row holder and player callback, and how a tapped video
 * plays: {@link #STYLE_INLINE} in its row, else in the system's video player (the ad config's
 * feed_play sets it).
 */
public class FeedConfig {
    public static final int STYLE_INLINE = 1;
    private static final FeedConfig instance = new FeedConfig();
    public MediaViewHolder viewHolder;
    public UserCallback callback;
    public int playerStyle = STYLE_INLINE;

    public static FeedConfig getInstance() {
        return instance;
    }

    public MediaViewHolder getViewHolder() {
        return viewHolder;
    }

    public UserCallback getCallback() {
        return callback;
    }

    public int getPlayerStyle() {
        return playerStyle;
    }

    public void setPlayerStyle(int playerStyle) {
        this.playerStyle = playerStyle;
    }

    /** Opens the video in the system's video player. */
    public static void jump(Context context, MediaInfo mediaInfo) {
        // A missing info or URL returns quietly instead of firing an empty intent.
        if (mediaInfo == null || mediaInfo.getUrl() == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(ServerBase.rewrite(mediaInfo.getUrl())), "video/*");
        context.startActivity(intent);
    }
}
