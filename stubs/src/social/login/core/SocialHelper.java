// Stand-in for SocialHelper (QQ/WeChat/Weibo sign-in and share, not served): holds the app ids and takes
// the WeChat callbacks that its entry activity hands on. Sign-in services are not rebuilt.
package social.login.core;

import android.content.Intent;

public class SocialHelper {
    protected String qqAppId;
    protected String wxAppId;
    protected String wxAppSecret;
    protected String wbAppId;
    protected String wbRedirectUrl;
    private Intent wxIntent;

    /** Called by the WeChat entry activity with the intent WeChat started it with. */
    public void onWXIntent(Intent intent) {
        wxIntent = intent;
    }

    public Intent getWxIntent() {
        return wxIntent;
    }
}
