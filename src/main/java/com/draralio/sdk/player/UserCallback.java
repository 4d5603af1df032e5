/*
 * A single-method listener that PlayerView calls for every playback event with its PlayData;
 * PlayerView always passes 0 as arg and ignores the returned value.
 */
package com.draralio.sdk.player;

import com.draralio.sdk.player.entity.PlayData;

/**
 * Events of a playback: {@link PlayerView#EVENT_START} 1, {@link PlayerView#EVENT_RESUME} 2,
 * {@link PlayerView#EVENT_COMPLETE} 6, {@link PlayerView#EVENT_ERROR} 7,
 * {@link PlayerView#EVENT_PAUSE} 8, {@link PlayerView#EVENT_FIRST_FRAME} 9 and
 * {@link PlayerView#EVENT_INFO} 11 (an info of the media player, or the progress tick).
 * Returns true when it consumed the event.
 */
public interface UserCallback {
    boolean event(int event, PlayData data, int arg);
}
