// Stand-in for the TMS SDK (renamed com.mdtmsdk): an ad position asked for, with its extra input.
package com.mdtmsdk.module.ad;

import android.os.Bundle;

public class AdConfig {
    public enum BUSINESS {
        PHONE_PUSH_AD, TMS_TEST_PHONE_PUSH_AD, WIFI_PLUGIN_AD, TMS_TEST_WIFI_PLUGIN_AD, CAR_OPENING_AD,
        TMS_TEST_CAR_OPENING_AD, CLEAN, TMS_TEST_CLEAN, NEAR_SERVICE_NET_DETAILS, TMS_TEST_NEAR_SERVICE_NET_DETAILS,
        NEAR_SERVICE_BUSINESS, TMS_TEST_NEAR_SERVICE_BUSINESS, NEAR_SERVICE_HOT_RECOMMEND,
        TMS_TEST_NEAR_SERVICE_HOT_RECOMMEND, TMS_TEST_NEAR_SERVICE_DEMO, COIN_DOWNLOAD_APP_AD, COIN_DOWNLOAD_GAME_AD,
        COIN_CARD_GIVE, COIN_VIDEO_EXIT
    }

    public enum AD_KEY { AD_NUM }

    public enum POSITION_KEY { LATITUDE, LONGITUDE }

    public enum YELLOPAGE_KEY { YELLOPAGE_NAME, YELLOPAGE_NUM }

    private final BUSINESS business;
    private final Bundle otherInput;

    public AdConfig(BUSINESS business, Bundle otherInput) {
        this.business = business;
        this.otherInput = otherInput;
    }

    public BUSINESS getBusiness() {
        return business;
    }

    public Bundle getOtherInput() {
        return otherInput;
    }
}
