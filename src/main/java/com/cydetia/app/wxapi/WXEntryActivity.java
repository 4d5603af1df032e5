/*
 * Hands the WeChat entry callbacks to the shared SocialHelper held by SocialUtil.INSTANCE, so
 * login results reach one common handler.
 */
package com.cydetia.app.wxapi;

import com.cydetia.app.util.SocialUtil;

import social.login.core.SocialBaseActivity;
import social.login.core.SocialHelper;

public class WXEntryActivity extends SocialBaseActivity {
    @Override
    public SocialHelper getSocialHelper() {
        return SocialUtil.INSTANCE.socialHelper;
    }
}
