// Stand-in for the TMS SDK's ad manager (Tencent TMS, not served). It makes the asked number of ads for each
// slot: a unique key, the slot's style, and an app of the slot (package com.tmsdk.ad.app<i> or video<i>,
// downloaded from the configured server's /ad/ folder); each report is answered as taken, or refused without an ad.
package com.tmsdk.module.ad;

import com.tmsdk.TMSDKContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AdManager {
    public void init() {
    }

    public HashMap<AdConfig, List<StyleAdEntity>> getMultPositionAdByList(List<AdConfig> configs, long timeoutMs) {
        HashMap<AdConfig, List<StyleAdEntity>> ads = new HashMap<>();
        for (AdConfig config : configs) {
            List<StyleAdEntity> list = new ArrayList<>();
            for (int i = config.getParams().getInt(AdConfig.AD_KEY.AD_NUM.name(), 1); i > 0; i--) {
                StyleAdEntity ad = new StyleAdEntity();
                ad.mUniqueKey = UUID.randomUUID().toString();
                ad.mAdStyle = StyleAdEntity.AD_STYLE.TITLE_AD;
                boolean video = config.getBusiness() == AdConfig.BUSINESS.COIN_VIDEO_EXIT;
                ad.mAdType = video ? StyleAdEntity.AD_TYPE.H5 : StyleAdEntity.AD_TYPE.APP;
                ad.mPkgName = "com.tmsdk.ad." + (video ? "video" : "app") + i;
                ad.mDownloadUrl = "http://" + TMSDKContext.getConfig().getServerAddress() + "/ad/" + ad.mPkgName + ".apk";
                list.add(ad);
            }
            ads.put(config, list);
        }
        return ads;
    }

    public AdAppReportResult onAdDisplay(StyleAdEntity ad) {
        return report("onAdDisplay", ad);
    }

    public AdAppReportResult onAdClick(StyleAdEntity ad) {
        return report("onAdClick", ad);
    }

    public AdAppReportResult onAdAppDownloadStart(StyleAdEntity ad) {
        return report("onAdAppDownloadStart", ad);
    }

    public AdAppReportResult onAdAppDownloadSucceed(StyleAdEntity ad, String path) {
        return report("onAdAppDownloadSucceed", ad);
    }

    public AdAppReportResult onAdAppInstall(StyleAdEntity ad) {
        return report("onAdAppInstall", ad);
    }

    public AdAppReportResult onAdAppActive(StyleAdEntity ad) {
        return report("onAdAppActive", ad);
    }

    private AdAppReportResult report(String action, StyleAdEntity ad) {
        AdAppReportResult result = new AdAppReportResult();
        result.action = action;
        result.uniqueKey = ad == null ? null : ad.mUniqueKey;
        result.errorCode = ad == null ? -1 : 0;
        return result;
    }
}
