/*
 * A plain data holder with public fields and no logic; MTAdResponseHelper turns each Ad into one
 * material of a single AdEntity.
 */
package com.draralio.sdk.ui.ad.entity.mt;

import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.List;

/**
 * The ad server's answer to a direct ad request: the ads of the slot (none when it has no ad).
 */
public class MTAdEntity {
    public List<Ad> ads;

    public static class Ad {
        public String title, sub_title, author, img, video, icon, land, deeplink, download_url, creative_id;
        /** 0 landing page, 1 deeplink, 2 app download ({@link com.draralio.sdk.uibase.util.JumpType}). */
        public int jump_type;
        /** {@link ExtraData} as a JSON text. */
        public String extra_data;
        /**
         * Tracking entries with a URL and a delay; MTAdResponseHelper keeps only the first ad's
         * lists.
         */
        public List<AdEntity.AdReportEntity> show_report, click_report;
    }
}
