/*
 * Subclasses register for the two actions and implement the two callbacks. onReceive routes each
 * intent by its action and passes along the code extra.
 */
package com.draralio.sdk.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * Receives what {@link YLAdDownloadService} broadcasts about an ad's app download: its progress,
 * and the state flags of the ad's material. code is the channel id of the ad.
 */
public abstract class DownLoadBroadcast extends BroadcastReceiver {
    public static final String updateAction = "com.draralio.sdk.download.PROGRESS";
    public static final String state = "com.draralio.sdk.download.STATE";
    public static final String EXTRA_DOWNLOAD = "download", EXTRA_MATERIAL = "material", EXTRA_CODE = "code";

    public abstract void updateProgress(Download download, String code);

    public abstract void updateState(AdEntity.Material material, String code);

    @Override
    public void onReceive(Context context, Intent intent) {
        // The code is read before the action check, so both callbacks receive it. It is null if
        // the sender left it out.
        String code = intent.getStringExtra(EXTRA_CODE);
        if (updateAction.equals(intent.getAction())) {
            // The cast expects the sender to have put a Download here, or a Material below. Any
            // other action is ignored.
            updateProgress((Download) intent.getSerializableExtra(EXTRA_DOWNLOAD), code);
        } else if (state.equals(intent.getAction())) {
            updateState((AdEntity.Material) intent.getSerializableExtra(EXTRA_MATERIAL), code);
        }
    }
}
