/*
 * Reuses the little-video player for feed rows, adding a check of which video is loaded and a way
 * to add listeners.
 */
package com.draralio.sdk.ui.feed;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.draralio.sdk.player.UserCallback;

/** The player of a feed row; it plays one video of the feed at a time, inline. */
public class PlayerModel extends com.draralio.sdk.ui.littlevideo.PlayerModel {

    public PlayerModel(ViewGroup playerLayout, ViewGroup stillLayout) {
        super(playerLayout, stillLayout);
    }

    /** The inline player has no full-screen mode to leave first, so back is never held. */
    public boolean canBack() {
        return true;
    }

    public boolean checkPlaying(String videoId) {
        // mLastMediaInfo outlives release, so the player view is checked too.
        return playerView != null && mLastMediaInfo != null && TextUtils.equals(videoId, mLastMediaInfo.getVideo_id());
    }

    /** Also tells this callback the events of the playback. */
    public void addUserCallBack(UserCallback callback) {
        // Call this after play, since play clears the callbacks.
        callbacks.add(callback);
    }
}
