/*
 * Launches WXEntryActivity with a command-type extra and checks that it hands its intent to
 * SocialUtil's socialHelper, where the extra value 1 comes through unchanged. It also checks that
 * the activity finishes during create.
 */
package com.cydetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cydetia.app.util.SocialUtil;
import com.cydetia.app.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WXEntryActivityTest extends AppTestBase {
    @Test
    public void weChatCallbackReachesTheAppSocialHelper() {
        Intent intent = new Intent().putExtra("_wxapi_command_type", 1);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
        assertEquals(1, SocialUtil.INSTANCE.socialHelper.getWxIntent().getIntExtra("_wxapi_command_type", 0));
        assertTrue(activity.isFinishing());
    }
}
