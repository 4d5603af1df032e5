/*
 * Builds one SocialHelper with QQ, WeChat and Weibo settings the first time INSTANCE is used, and
 * exposes it through the public socialHelper field.
 */
package com.cydetia.app.util;

import social.login.core.SocialHelper;

public enum SocialUtil {
    INSTANCE;

    SocialUtil() {
        SocialHelper.Builder builder = new SocialHelper.Builder();
        builder.setQqAppId("YOUR_QQ_APP_ID");
        builder.setWxAppId("YOUR_WX_APP_ID");
        builder.setWxAppSecret("wxAppSecret");
        builder.setWbAppId("");
        builder.setWbRedirectUrl("");
        socialHelper = builder.build();
    }

    public SocialHelper socialHelper;
}
