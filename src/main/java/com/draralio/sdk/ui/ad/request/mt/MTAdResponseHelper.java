/*
 * Maps an MTAdEntity to one AdEntity: extra data and the show and click lists come from the first
 * ad only, while every ad in the answer becomes one material, in order.
 */
package com.draralio.sdk.ui.ad.request.mt;

import android.text.TextUtils;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.entity.mt.MTAdEntity;
import com.draralio.sdk.uibase.util.JumpType;

import java.util.ArrayList;
import java.util.List;

/** Turns the ad server's answer into an ad of the slot; null when it holds no ad. */
public class MTAdResponseHelper {
    public static AdEntity getAdEntity(String adSlotId, MTAdEntity response) {
        // A missing or empty ads list gives null, not an empty entity.
        if (response == null || response.ads == null || response.ads.isEmpty()) return null;
        MTAdEntity.Ad first = response.ads.get(0);
        AdEntity entity = new AdEntity();
        entity.setAdSlotId(adSlotId);
        entity.setAdSource(new AdSource());
        if (!TextUtils.isEmpty(first.extra_data)) entity.setExtraData(ExtraData.parse(first.extra_data));
        entity.setShowReports(first.show_report);
        entity.setClickReport(first.click_report);
        List<AdEntity.Material> materials = new ArrayList<>();
        for (MTAdEntity.Ad ad : response.ads) {
            AdEntity.Material m = new AdEntity.Material();
            m.setTitle(ad.title);
            m.setSubTitle(ad.sub_title);
            m.setAuthor(ad.author);
            m.setImg(ad.img);
            m.setVideo(ad.video);
            m.setIcon(ad.icon);
            m.setLand(ad.land);
            m.setDeeplink(ad.deeplink);
            m.setDownloadUrl(ad.download_url);
            m.setCreativeId(ad.creative_id);
            // jump_type is clamped into the JumpType range, so -1 maps to the first constant and 9
            // to the last.
            m.setJumpType(JumpType.values()[Math.max(0, Math.min(ad.jump_type, JumpType.values().length - 1))]);
            // The extra data's download info, when present, is copied into every material.
            if (entity.getExtraData().getDown() != null) m.setDownload(entity.getExtraData().getDown());
            materials.add(m);
        }
        entity.setMaterials(materials);
        return entity;
    }
}
