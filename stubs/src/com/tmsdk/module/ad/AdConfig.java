// Stand-in for the TMS SDK's ad slot (Tencent TMS, not served): a business and its parameters.
package com.tmsdk.module.ad;

import android.os.Bundle;

public class AdConfig {
    public enum BUSINESS { COIN_DOWNLOAD_APP_AD, COIN_VIDEO_EXIT }

    public enum AD_KEY { AD_NUM }

    private final BUSINESS business;
    private final Bundle params;

    public AdConfig(BUSINESS business, Bundle params) {
        this.business = business;
        this.params = params == null ? new Bundle() : params;
    }

    public BUSINESS getBusiness() {
        return business;
    }

    public Bundle getParams() {
        return params;
    }
}
