/*
 * A mutable holder that PlayerView updates in place and passes with every event, with times in
 * milliseconds as MediaPlayer reports them; PlayerView itself never sets hasPreload, which is left
 * for the callback side to mark.
 */
package com.draralio.sdk.player.entity;

/**
 * The state of one playback as the player reports it: the last info code (what), the position
 * and the length in ms, and whether the next video was preloaded.
 */
public class PlayData {
    public int what;
    public long currentPos;
    public long duration;
    public boolean hasPreload;

    public int getWhat() {
        return what;
    }

    public long getCurrentPos() {
        return currentPos;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isHasPreload() {
        return hasPreload;
    }

    public void setHasPreload(boolean hasPreload) {
        this.hasPreload = hasPreload;
    }
}
