// Stand-in for SocialHelper's WeChat entry activity base: hands each intent from WeChat to the app's helper and closes.
package social.login.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class SocialBaseActivity extends Activity {
    public abstract SocialHelper getSocialHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSocialHelper().onWXIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getSocialHelper().onWXIntent(intent);
        finish();
    }
}
