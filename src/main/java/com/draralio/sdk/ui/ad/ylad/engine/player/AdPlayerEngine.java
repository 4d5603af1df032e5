/*
 * Owns one PlayerView at a time inside root: play releases any previous one, adds a new view and
 * starts it, and release stops it and takes it out of root. PlayerView calls back into event,
 * which stores the latest PlayData, hides the cover on the first frame and turns player events
 * into OnPlayerListener calls for the current ad.
 */
package com.draralio.sdk.ui.ad.ylad.engine.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * Plays the video of an ad's first material in a player view added to root; the cover is hidden
 * once the first frame shows.
 */
public class AdPlayerEngine implements UserCallback {
    public final ViewGroup root;
    public final View cover;
    public PlayerView playerView;
    public PlayData data;
    public AdEntity adEntity;
    public OnPlayerListener onPlayerListener;

    public AdPlayerEngine(ViewGroup root, View cover) {
        this.root = root;
        this.cover = cover;
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.onPlayerListener = listener;
    }

    /** mute: play without sound (the feed's own autoplay). */
    public void play(AdEntity adEntity, boolean mute, RelativeLayout.LayoutParams layoutParams) {
        release();
        this.adEntity = adEntity;
        playerView = new PlayerView(root.getContext());
        // Without layout params the player fills root.
        root.addView(playerView, layoutParams != null ? layoutParams
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the first material's video plays, so the caller must have made sure it exists.
        playerView.play(adEntity.getMaterials().get(0).getVideo(), mute, this);
    }

    public boolean isMediaPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    public void pause() {
        if (playerView != null) playerView.pause();
    }

    public void resume() {
        if (playerView != null) playerView.resume();
    }

    public void release() {
        if (playerView == null) return;
        playerView.release();
        // Removing the view after release keeps a later play from stacking players in root.
        root.removeView(playerView);
        playerView = null;
    }

    @Override
    public boolean event(int event, PlayData data, int arg) {
        this.data = data;
        // This runs before the listener check, so the cover is hidden even when no listener is
        // set.
        if (event == PlayerView.EVENT_FIRST_FRAME && cover != null) cover.setVisibility(View.GONE);
        // The result is false without a listener and true otherwise, whatever the event.
        if (onPlayerListener == null) return false;
        // Events other than these six reach no listener method.
        switch (event) {
            case PlayerView.EVENT_START:
                onPlayerListener.onPrepared(adEntity, data);
                break;
            case PlayerView.EVENT_RESUME:
                onPlayerListener.onResume(adEntity, data);
                break;
            case PlayerView.EVENT_COMPLETE:
                onPlayerListener.onComplete(adEntity, data);
                break;
            case PlayerView.EVENT_ERROR:
                onPlayerListener.onError(adEntity, data);
                break;
            case PlayerView.EVENT_PAUSE:
                onPlayerListener.onPause(adEntity, data);
                break;
            case PlayerView.EVENT_INFO:
                onPlayerListener.onTimePosition(adEntity, data);
                break;
        }
        return true;
    }
}
