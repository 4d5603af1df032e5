/*
 * Keeps at most one AdPlayerEngine: play first releases the old one, and release brings back the
 * stub and still views that playing hid. As the engine's listener, each callback sends the
 * matching AdReport tracking, then forwards a simpler event to the optional nested
 * OnPlayerListener. adEntity and complete describe the last play call, and pause and resume act
 * only on a live engine.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.ad.ylad.engine.player.AdPlayerEngine;

/**
 * Plays the video of an ad row (feed or little video) in its player layout, over the row's still
 * cover and in place of its stub, and reports begin, pause, resume, buffer points, end and failure.
 * An ad without video plays nothing.
 */
public class PlayerAdModel implements com.draralio.sdk.ui.ad.ylad.engine.player.OnPlayerListener {

    /**
     * A row-level listener without the ad or PlayData; every value it gets is taken from PlayData.
     */
    public interface OnPlayerListener {
        void onPrepared(long sourceDuration);

        void onTimePosition(long position, long remain);

        void onPause();

        void onResume();

        void onComplete();
    }

    public final FrameLayout layoutPlayer;
    public final View layoutStub;
    public final ViewGroup layoutStill;
    public AdPlayerEngine engine;
    public AdEntity adEntity;
    /**
     * Set by onComplete and cleared by play; while set, resume does nothing, so an ended video is
     * not restarted.
     */
    public boolean complete;
    public OnPlayerListener onPlayerListener;

    public PlayerAdModel(FrameLayout layoutPlayer, View layoutStub, ViewGroup layoutStill) {
        this.layoutPlayer = layoutPlayer;
        this.layoutStub = layoutStub;
        this.layoutStill = layoutStill;
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.onPlayerListener = listener;
    }

    /** isFeed: the feed's autoplay, without sound. */
    public void play(AdEntity adEntity, boolean isFeed) {
        release();
        this.adEntity = adEntity;
        complete = false;
        // Ads without a first-material video stop here after release, so engine stays null and
        // isPlaying is false for them.
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty()
                || TextUtils.isEmpty(adEntity.getMaterials().get(0).getVideo())) return;
        if (layoutStub != null) layoutStub.setVisibility(View.GONE);
        // A new engine for every play; the still layout is the cover the engine hides on its first
        // frame.
        engine = new AdPlayerEngine(layoutPlayer, layoutStill);
        engine.setOnPlayerListener(this);
        engine.play(adEntity, isFeed, null);
    }

    public boolean isPlaying(AdEntity adEntity) {
        // An identity check: true only for the very AdEntity instance last passed to play while an
        // engine exists, not for an equal copy.
        return engine != null && adEntity != null && adEntity == this.adEntity;
    }

    public boolean isMediaPlaying() {
        return engine != null && engine.isMediaPlaying();
    }

    public boolean isComplete() {
        return complete;
    }

    public void pause() {
        if (engine != null) engine.pause();
    }

    public void resume() {
        if (engine != null && !complete) engine.resume();
    }

    /**
     * Leaves adEntity and complete as they are; play resets them.
     */
    public void release() {
        if (engine == null) return;
        engine.release();
        engine = null;
        if (layoutStub != null) layoutStub.setVisibility(View.VISIBLE);
        if (layoutStill != null) layoutStill.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepared(AdEntity adEntity, PlayData data) {
        AdReport.getInstance().reportVideoBegin(adEntity, false);
        if (onPlayerListener != null) onPlayerListener.onPrepared(data.getDuration());
    }

    @Override
    public void onComplete(AdEntity adEntity, PlayData data) {
        complete = true;
        AdReport.getInstance().reportVideoFinish(adEntity, false);
        if (onPlayerListener != null) onPlayerListener.onComplete();
    }

    @Override
    public void onError(AdEntity adEntity, PlayData data) {
        // Errors are only reported; the nested listener has no error event.
        AdReport.getInstance().reportVideoFail(adEntity, false);
    }

    @Override
    public void onPause(AdEntity adEntity, PlayData data) {
        AdReport.getInstance().reportVideoPause(adEntity);
        if (onPlayerListener != null) onPlayerListener.onPause();
    }

    @Override
    public void onResume(AdEntity adEntity, PlayData data) {
        AdReport.getInstance().reportVideoResume(adEntity);
        if (onPlayerListener != null) onPlayerListener.onResume();
    }

    @Override
    public void onTimePosition(AdEntity adEntity, PlayData data) {
        // The current position is stored on the ad first, because reportVideoBuffer compares
        // buffer points against it; remaining time is duration minus position, e.g. 15000 and 4000
        // give 11000.
        adEntity.setCurrentTime(data.getCurrentPos());
        AdReport.getInstance().reportVideoBuffer(adEntity, false);
        if (onPlayerListener != null) onPlayerListener.onTimePosition(data.getCurrentPos(), data.getDuration() - data.getCurrentPos());
    }
}
