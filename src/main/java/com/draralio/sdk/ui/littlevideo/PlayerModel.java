/*
 * Each play builds a fresh PlayerView inside playerLayout after releasing the previous one, so a
 * layout holds at most one; release removes it and shows the still again. While a player exists,
 * pause, resume, replay and setNeedPlay reach it; without one they do nothing. The model passes
 * itself as the player's callback and relays each event to its own list.
 */
package com.draralio.sdk.ui.littlevideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.entity.PlayData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.util.DeviceInfo;

/**
 * Plays a video in a page's player layout; its still cover stays up until the first frame. Each
 * playback gets a task id, which the reports of that playback carry. The callbacks hear its events,
 * in order, until one consumes it.
 */
public class PlayerModel implements UserCallback {
    public final ViewGroup playerLayout, stillLayout;
    public PlayerView playerView;
    public MediaInfo mLastMediaInfo;
    public final List<UserCallback> callbacks = new ArrayList<>();
    public PlayerView.OnMobileListener onMobileListener;

    public PlayerModel(ViewGroup playerLayout, ViewGroup stillLayout) {
        this.playerLayout = playerLayout;
        this.stillLayout = stillLayout;
    }

    /**
     * Returns a new random id on each call; it is not kept here, so the caller must hold it for
     * the playback's reports.
     */
    public String play(MediaInfo mediaInfo, UserCallback callback) {
        release();
        mLastMediaInfo = mediaInfo;
        // Clearing drops the listeners of the previous playback, so only this call's callback
        // hears the new events.
        callbacks.clear();
        if (callback != null) callbacks.add(callback);
        Context context = playerLayout.getContext();
        playerView = new PlayerView(context);
        playerLayout.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The still is shown until the first frame arrives in event.
        stillLayout.setVisibility(View.VISIBLE);
        if (onMobileListener != null) onMobileListener.isMobileShow(DeviceInfo.getConnectionType(context) == 2);
        playerView.play(mediaInfo.getUrl(), false, this);
        return UUID.randomUUID().toString();
    }

    @Override
    public boolean event(int event, PlayData data, int arg) {
        if (event == PlayerView.EVENT_FIRST_FRAME) stillLayout.setVisibility(View.GONE);
        // The loop runs over a copy, so a callback that adds listeners or starts a new play
        // mid-event does not disturb it.
        for (UserCallback callback : new ArrayList<>(callbacks)) {
            if (callback.event(event, data, arg)) return true;
        }
        return false;
    }

    public boolean isPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    public void pause() {
        if (playerView != null) playerView.pause();
    }

    /** False when there is nothing to resume: released, or played to its end. */
    public boolean resume() {
        return playerView != null && playerView.resume();
    }

    public void replay() {
        if (playerView != null) playerView.replay();
    }

    /** false keeps a playback from starting by itself once prepared, until resume. */
    public void setNeedPlay(boolean needPlay) {
        // This applies to the current player only; the next play makes a new one, so the call must
        // follow play.
        if (playerView != null) playerView.needPlay = needPlay;
    }

    public void setOnMobileListener(PlayerView.OnMobileListener listener) {
        this.onMobileListener = listener;
    }

    public MediaInfo getmLastMediaInfo() {
        return mLastMediaInfo;
    }

    public void release() {
        if (playerView == null) return;
        playerView.release();
        playerLayout.removeView(playerView);
        // mLastMediaInfo is kept after release.
        playerView = null;
        stillLayout.setVisibility(View.VISIBLE);
    }
}
