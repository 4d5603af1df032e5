/*
 * Callbacks for the playback of one ad's video. Every event carries both the AdEntity and its
 * PlayData, so a single listener can serve several ads and still tell them apart.
 */
package com.draralio.sdk.ui.ad.ylad.engine.player;

import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/** The playback of an ad's video, as {@link AdPlayerEngine} reports it. */
public interface OnPlayerListener {
    void onPrepared(AdEntity adEntity, PlayData data);

    void onComplete(AdEntity adEntity, PlayData data);

    void onError(AdEntity adEntity, PlayData data);

    void onPause(AdEntity adEntity, PlayData data);

    void onResume(AdEntity adEntity, PlayData data);

    void onTimePosition(AdEntity adEntity, PlayData data);
}
