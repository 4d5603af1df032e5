/*
 * Turns playback callbacks from an ad video engine into ad report calls, and ties that engine's
 * life to the adapter's lifecycle. Subclasses call createAdPlayer while rendering; it builds the
 * engine once and registers this adapter as its player listener, so the engine's callbacks land in
 * the overrides below. Each reporting callback fills the entity's report params from PlayData with
 * a fresh timestamp, then calls the matching AdReport method. The lifecycle overrides run the
 * superclass step first and then pause, resume or release the engine.
 */
package com.draralio.sdk.ui.ad.ylad.engine.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.ad.ylad.engine.RenderAdAdapter;
import com.draralio.sdk.ui.ad.ylad.engine.player.AdPlayerEngine;
import com.draralio.sdk.ui.ad.ylad.engine.player.OnPlayerListener;

/**
 * Describe: 公共广告视频播放实现
 */
public abstract class AdPlayerAdapter<V extends ViewGroup> extends RenderAdAdapter<V> implements OnPlayerListener {

    /**
     * Shared with subclasses; null until createAdPlayer runs, and null again after onDestroy.
     */
    public AdPlayerEngine adPlayerEngine;

    public AdPlayerAdapter(V rootView, YLAdListener listener) {
        super(rootView, listener);
    }

    @Override
    public void onPrepared(AdEntity adEntity, PlayData data) {
        // Reports go out only when PlayData is present and the entity's extra data carries play
        // info; adEntity itself is dereferenced unchecked, so it must be non-null.
        if (data != null && adEntity.getExtraData() != null && adEntity.getExtraData().getPlay() != null){
            // Playback starts a window from 0 to the full duration at position 0; a 30000 ms video
            // gives begin 0, end 30000, current 0.
            adEntity.getAdReportParams().videoTime = data.getDuration();
            adEntity.getAdReportParams().beginTimeMill = 0;
            adEntity.getAdReportParams().endTimeMill = data.getDuration();
            adEntity.getAdReportParams().currentMill = 0;
            adEntity.getAdReportParams().playType = 1;
            adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
            AdReport.getInstance().reportVideoBegin(adEntity, false);
        }
    }

    @Override
    public void onComplete(AdEntity adEntity, PlayData data) {
        if (data != null && adEntity.getExtraData() != null && adEntity.getExtraData().getPlay() != null){
            // At completion both end and current equal the duration; beginTimeMill keeps whatever
            // onPrepared or onResume last set.
            adEntity.getAdReportParams().videoTime = data.getDuration();
            adEntity.getAdReportParams().endTimeMill = data.getDuration();
            adEntity.getAdReportParams().currentMill = data.getDuration();
            adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
            AdReport.getInstance().reportVideoFinish(adEntity, false);
        }
    }

    @Override
    public void onError(AdEntity adEntity, PlayData data) {
        if (data != null && adEntity.getExtraData() != null && adEntity.getExtraData().getPlay() != null){
            // The failure report carries the report params exactly as the last callback left them.
            AdReport.getInstance().reportVideoFail(adEntity, false);
        }
    }

    @Override
    public void onPause(AdEntity adEntity, PlayData data) {
        if (data != null && adEntity.getExtraData() != null && adEntity.getExtraData().getPlay() != null){
            // A pause closes the window at the current position: pausing at 12000 of 30000 sets
            // end and current to 12000.
            adEntity.getAdReportParams().videoTime = data.getDuration();
            adEntity.getAdReportParams().endTimeMill = data.getCurrentPos();
            adEntity.getAdReportParams().currentMill = data.getCurrentPos();
            adEntity.getAdReportParams().playType = 2;
            adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
            AdReport.getInstance().reportVideoPause(adEntity);
        }
    }

    @Override
    public void onResume(AdEntity adEntity, PlayData data) {
        if (data != null && adEntity.getExtraData() != null && adEntity.getExtraData().getPlay() != null){
            adEntity.getAdReportParams().videoTime = data.getDuration();
            // A resume opens a new window from the current position to the end of the video.
            adEntity.getAdReportParams().beginTimeMill = data.getCurrentPos();
            adEntity.getAdReportParams().endTimeMill = data.getDuration();
            adEntity.getAdReportParams().currentMill = data.getCurrentPos();
            adEntity.getAdReportParams().playType = 3;
            adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
            AdReport.getInstance().reportVideoResume(adEntity);
        }
    }

    @Override
    public void onTimePosition(AdEntity adEntity, PlayData data) {
        // Position and duration on the entity update on every tick with data, whether or not a
        // buffer report is sent.
        if (data != null){
            adEntity.setCurrentTime(data.getCurrentPos());
            adEntity.setVideoDuration(data.getDuration());
        }
        // The buffer report also needs buffer info in the extra data.
        if (data != null && adEntity.getExtraData() != null && adEntity.getExtraData().getPlay() != null && adEntity.getExtraData().getBuffer() != null){
            adEntity.getAdReportParams().videoTime = data.getDuration();
            adEntity.getAdReportParams().endTimeMill = data.getDuration();
            adEntity.getAdReportParams().currentMill = data.getCurrentPos();
            adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
            AdReport.getInstance().reportVideoBuffer(adEntity, false);
        }
    }

    public AdPlayerEngine createAdPlayer(ViewGroup rootView, View view) {
        // Only the first call builds the engine; later calls return it and ignore their arguments
        // until onDestroy clears the field.
        if (adPlayerEngine == null) {
            adPlayerEngine = new AdPlayerEngine(rootView, view);
            adPlayerEngine.setOnPlayerListener(this);
        }
        return adPlayerEngine;
    }

    public AdPlayerEngine getAdPlayer() {
        return adPlayerEngine;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only an engine that is playing is paused.
        if (adPlayerEngine != null && adPlayerEngine.isMediaPlaying()) {
            adPlayerEngine.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adPlayerEngine != null) {
            adPlayerEngine.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adPlayerEngine != null) {
            // The field is cleared after release so a later render builds a new engine.
            adPlayerEngine.release();
            adPlayerEngine = null;
        }
    }

}
