/*
 * A FrameLayout holding one SurfaceView and at most one MediaPlayer at a time: play releases the
 * old player, makes a new one, points it at the proxy's cached file or the server URL and prepares
 * it asynchronously. onPrepared records the duration and starts playback at once unless needPlay
 * is false; from then a self-posting tick on the view's own queue reports the position while the
 * video plays. pause, resume, replay and release move between these states, and every change
 * reaches the callback as an event number with the shared PlayData. The surface can arrive before
 * or after the player, so each side attaches it when the other is already present.
 */
package com.draralio.sdk.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.entity.PlayData;

import java.io.File;

/**
 * Plays one video on a surface with {@link MediaPlayer} and reports its events to a
 * {@link UserCallback}; while playing it sends {@link #EVENT_INFO} with the position every
 * {@link #TICK} ms.
 */
public class PlayerView extends FrameLayout implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, SurfaceHolder.Callback {
    public static final int EVENT_START = 1, EVENT_RESUME = 2, EVENT_COMPLETE = 6, EVENT_ERROR = 7, EVENT_PAUSE = 8,
            EVENT_FIRST_FRAME = 9, EVENT_INFO = 11;
    public static final long TICK = 500;

    /** Told whether the video plays over mobile data. */
    public interface OnMobileListener {
        void isMobileShow(boolean isShow);
    }

    /**
     * null before the first play and after release; prepared guards every call that needs a
     * prepared player.
     */
    public MediaPlayer player;
    /**
     * A new PlayData for each play; every event passes this same object, so a callback that keeps
     * it sees later updates.
     */
    public PlayData data = new PlayData();
    public UserCallback callback;
    public SurfaceHolder surface;
    /** Whether the video starts once prepared; false keeps it paused until resume. */
    public boolean needPlay = true;
    public boolean prepared, complete;
    /**
     * Kept in one field so removeCallbacks finds the exact runnable that post and postDelayed
     * queued; a new method reference each time would not match.
     */
    private final Runnable tick = this::tick;

    public PlayerView(Context context) {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
        HttpProxy proxy = HttpProxy.getInstance();
        // The first view built sets the shared proxy's cache folder under the app cache, and later
        // views leave it unchanged.
        if (proxy.cacheDir == null) proxy.cacheDir = new File(context.getCacheDir(), "yl_video");
    }

    public void play(String url, boolean mute, UserCallback callback) {
        // Releasing first means a second play never leaves two players or two ticks running.
        release();
        this.callback = callback;
        data = new PlayData();
        complete = false;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        if (mute) player.setVolume(0f, 0f);
        // If the surface already exists it is attached now; otherwise surfaceCreated attaches it
        // later.
        if (surface != null) player.setDisplay(surface);
        try {
            player.setDataSource(HttpProxy.getInstance().getProxyUrl(url));
            player.prepareAsync();
        } catch (Exception e) {
            emit(EVENT_ERROR);
        }
    }

    public boolean isPlaying() {
        // prepared is checked first, so after release, when player is null and prepared is false,
        // this returns false without touching the player.
        return prepared && player.isPlaying();
    }

    public void pause() {
        if (!isPlaying()) return;
        player.pause();
        removeCallbacks(tick);
        emit(EVENT_PAUSE);
    }

    /** Starts again a paused video; false when there is nothing to resume (released or ended). */
    public boolean resume() {
        // needPlay is set even when nothing resumes, so a player that is still preparing starts in
        // onPrepared.
        needPlay = true;
        if (player == null || complete) return false;
        // Before preparing ends this only sets needPlay and returns true; playback then starts
        // from onPrepared with EVENT_START, not EVENT_RESUME.
        if (prepared && !player.isPlaying()) {
            player.start();
            post(tick);
            emit(EVENT_RESUME);
        }
        return true;
    }

    public void replay() {
        // After completion the player stays prepared, so replay seeks to 0, starts again and
        // clears complete, so resume works again.
        if (!prepared) return;
        complete = false;
        player.seekTo(0);
        start();
    }

    public void release() {
        removeCallbacks(tick);
        if (player != null) player.release();
        player = null;
        // complete is left as it is here; play clears it for the next video.
        prepared = false;
    }

    private void start() {
        player.start();
        emit(EVENT_START);
        post(tick);
    }

    private void tick() {
        // The tick stops re-posting itself once the player is paused, finished or released, so the
        // loop ends even without removeCallbacks.
        if (!isPlaying()) return;
        data.currentPos = player.getCurrentPosition();
        // what is reset to 0 so a progress tick is not taken for the last media info code.
        data.what = 0;
        emit(EVENT_INFO);
        // Re-posts every TICK of 500 ms, which gives two EVENT_INFO progress reports a second.
        postDelayed(tick, TICK);
    }

    private void emit(int event) {
        // The third argument is always 0, and the callback's return value is ignored.
        if (callback != null) callback.event(event, data, 0);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        data.duration = mp.getDuration();
        // With needPlay false the player stays prepared but idle until resume starts it.
        if (needPlay) start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        complete = true;
        removeCallbacks(tick);
        // The position is set to the duration so the last report reads as fully played, for
        // example 15000 of 15000 ms.
        data.currentPos = data.duration;
        emit(EVENT_COMPLETE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        removeCallbacks(tick);
        data.what = what;
        emit(EVENT_ERROR);
        // Returning true tells MediaPlayer the error was handled, so it does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        data.what = what;
        emit(EVENT_INFO);
        // Every info code is first passed on as EVENT_INFO with data.what set; the rendering-start
        // code is then followed by EVENT_FIRST_FRAME.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) emit(EVENT_FIRST_FRAME);
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the display is detached when the surface goes away; playback is not paused here.
        surface = null;
        if (player != null) player.setDisplay(null);
    }
}
