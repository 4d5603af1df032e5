// Stand-in for SocialHelper (QQ/WeChat/Weibo sign-in and share, not served): holds the app ids and takes
// the WeChat callbacks that its entry activity hands on; built through its Builder. Sign-in services are not
// rebuilt.
package social.login.core;

import android.content.Intent;

public class SocialHelper {
    private String qqAppId;
    private String wxAppId;
    private String wxAppSecret;
    private String wbAppId;
    private String wbRedirectUrl;
    private Intent wxIntent;

    /** Called by the WeChat entry activity with the intent WeChat started it with. */
    public void onWXIntent(Intent intent) {
        wxIntent = intent;
    }

    public Intent getWxIntent() {
        return wxIntent;
    }

    public static final class Builder {
        private final SocialHelper helper = new SocialHelper();

        public Builder setQqAppId(String id) {
            helper.qqAppId = id;
            return this;
        }

        public Builder setWxAppId(String id) {
            helper.wxAppId = id;
            return this;
        }

        public Builder setWxAppSecret(String secret) {
            helper.wxAppSecret = secret;
            return this;
        }

        public Builder setWbAppId(String id) {
            helper.wbAppId = id;
            return this;
        }

        public Builder setWbRedirectUrl(String url) {
            helper.wbRedirectUrl = url;
            return this;
        }

        public SocialHelper build() {
            return helper;
        }
    }
}
