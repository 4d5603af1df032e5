/*
 * Decides where an ad click goes from the ad's first material. A missing jump type counts as a
 * landing page; a download jump with a URL starts the download service and stops there. A deeplink
 * jump sends the begin report, opens the app that resolves the link and sends the finish report;
 * when no app resolves it, control falls through to the landing page. jumpOld reports the click
 * first, then runs the same jump.
 */
package com.draralio.sdk.ui.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.download.YLAdDownloadService;
import com.draralio.sdk.uibase.util.JumpType;

/**
 * Opens what an ad leads to, by its material's jump type: the app of its deeplink (else its landing
 * page), the download of its app, or its landing page.
 */
public class Adjump {

    public static void adJump(Context context, View view, AdEntity adEntity) {
        // No ad, or an ad with no materials, means no jump at all.
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty()) return;
        AdEntity.Material material = adEntity.getMaterials().get(0);
        JumpType type = material.getJumpType() == null ? JumpType.LAND : material.getJumpType();
        // A download jump without a URL falls through to the landing page below.
        if (type == JumpType.DOWNLOAD && !TextUtils.isEmpty(material.getDownloadUrl())) {
            YLAdDownloadService.start(context, material, adEntity.getChannelID());
            return;
        }
        if (type == JumpType.DEEPLINK && !TextUtils.isEmpty(material.getDeeplink())) {
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // activity, such as the application context.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(material.getDeeplink())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AdReport.getInstance().send(adEntity.getExtraData().getDp().getBegin(), adEntity);
            // The begin report is already sent, but startActivity and the finish report happen
            // only when an installed activity resolves the link.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
                AdReport.getInstance().send(adEntity.getExtraData().getDp().getFinish(), adEntity);
                return;
            }
        }
        // An empty landing URL ends the click with nothing opened.
        if (!TextUtils.isEmpty(material.getLand())) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(material.getLand())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** A click on an ad row: its click reports, then the jump. */
    public static void jumpOld(Context context, View view, AdEntity adEntity, View itemView) {
        AdReport.getInstance().reportAdClick(adEntity, true);
        adJump(context, view, adEntity);
    }
}
