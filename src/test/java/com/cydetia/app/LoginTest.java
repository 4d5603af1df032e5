/*
 * Drives the login screen against the test server inherited from AppTestBase, with every test
 * starting as a guest and MainActivity already built. Each test opens LoginActivity, types a phone
 * number, taps send-code and login, and then waits on toasts, the server's stored code or the
 * activity finishing. The first test enters through the game page's JavaScript bridge, so the
 * login result travels back to MainActivity and reloads its pages with the new user id. The second
 * test checks that a refused attempt leaves the screen open and no session behind.
 */
package com.cydetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.cydetia.app.activity.LoginActivity;
import com.cydetia.app.activity.MainActivity;
import com.cydetia.app.base.config.EEUIConfig;
import com.cydetia.app.fragment.GameFragment;
import com.cydetia.app.ui.task.TaskFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
    MainActivity main;

    @Before
    public void launch() {
        // Granted before MainActivity is built, so the activity starts with these permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every test must begin without a session, because the isLogin assertions and the guest
        // path through installApp depend on it.
        EEUIConfig.INSTANCE.logout();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted to the main looper, so the fragments and their web views exist
        // before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds LoginActivity through its full lifecycle from the given intent and types the phone
     * number; an empty string is allowed so the validation path can be tested.
     */
    LoginActivity open(Intent intent, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        return login;
    }

    @Test
    public void guestLogsInWithSmsCodeAndPagesReload() throws Exception {
        // Gets the object that the game page's WebView exposes to JavaScript under the name
        // "android", so the test can call it as page script would.
        Object bridge = shadowOf((WebView) ((GameFragment) main.getContainers().get(0).getFragment()).mRootView
                .findViewById(R.id.web_view)).getJavascriptInterface("android");
        // As a guest, installApp makes MainActivity start an activity for result; that same intent
        // is kept so the result can later be delivered against the matching request.
        GameFragmentTest.call(bridge, "installApp", "{\"appName\":\"game\"}");
        Intent forResult = shadowOf(main).peekNextStartedActivityForResult().intent;

        LoginActivity login = open(forResult, "13800001111");
        login.findViewById(R.id.send_code).performClick();
        // The toast only confirms that sending began; the code itself can be read from the server
        // only after this point.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The test server keeps the last code it issued for each phone, and null means none was
        // sent.
        String code = server.lastCode("13800001111");
        assertNotNull(code);
        ((EditText) login.findViewById(R.id.code)).setText(code);
        login.findViewById(R.id.login).performClick();
        // LoginActivity finishes itself on success, so isFinishing is the signal that login
        // completed.
        waitFor(login::isFinishing);

        assertTrue(EEUIConfig.isLogin());
        String id = EEUIConfig.userId();
        // A newly registered account holds 100 coins on the test server.
        assertEquals(100, server.coins(id));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        TaskFragment task = (TaskFragment) main.getContainers().get(2).getFragment();
        WebView taskWeb = task.mRootView.findViewById(R.id.web_view);
        // The trailing "&" makes the id match as a whole parameter, so uid=5 would not pass on a
        // URL that carries uid=51.
        assertTrue(shadowOf(taskWeb).getLastLoadedUrl().contains("uid=" + id + "&"));

        GameFragment game = (GameFragment) main.getContainers().get(0).getFragment();
        WebView gameWeb = game.mRootView.findViewById(R.id.web_view);
        // The page is blanked first, so the last loaded URL can equal getUrl only if handling the
        // result loads it again.
        gameWeb.loadUrl("about:blank");
        shadowOf(main).receiveResult(forResult, Activity.RESULT_OK, null);
        assertEquals(game.getUrl(), shadowOf(gameWeb).getLastLoadedUrl());
    }

    @Test
    public void emptyPhoneOrWrongCodeShowsServerMessage() throws Exception {
        LoginActivity login = open(new Intent(main, LoginActivity.class), "");
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "手机号不能为空".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) login.findViewById(R.id.phone)).setText("13800002222");
        login.findViewById(R.id.send_code).performClick();
        waitFor(() -> server.lastCode("13800002222") != null);
        ((EditText) login.findViewById(R.id.code)).setText("x" + server.lastCode("13800002222"));
        login.findViewById(R.id.login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(EEUIConfig.isLogin());
    }
}
