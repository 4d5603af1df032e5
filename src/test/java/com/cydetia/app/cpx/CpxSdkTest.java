/*
 * Checks the CPX SDK helpers against the test CPX server. Init with an unknown key gets a
 * signature error. Init with the server's key stores the token, URL and key in preferences and
 * starts a heartbeat countdown whose server answer restarts it. The dialogs report each button,
 * close and back press to their listeners, and chmod sets a file's permissions.
 */
package com.cydetia.app.cpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.appcpx.sdk.common.bean.InitBean;
import com.cydetia.app.AppTestBase;
import com.cydetia.app.server.CpxServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.Constants;
import unnamed.IosDialog;
import unnamed.PicDialog;
import unnamed.PrefsUtil;
import unnamed.SdkManager;
import unnamed.ShellUtil;

public class CpxSdkTest extends AppTestBase {
    /**
     * The key the test server accepts, unlike the one in the first request.
     */
    static final String KEY = "5f2b9c0e7a1d4e6b8c3f9a2d1e7b4c60";
    /**
     * JUnit makes a new instance per test, so each test gets its own activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void initStoresTheTokenAndTheHeartbeatPostsEveryCountdown() throws Exception {
        List<InitBean> answers = new ArrayList<>();
        SdkManager manager = new SdkManager(activity, answers::add);
        manager.requestInit("a-key-the-server-does-not-know", "u1", "oaid1", 1);
        waitFor(() -> answers.size() == 1);
        // The server answers an unknown key with code 1002 and a signature error message.
        assertEquals(1002, answers.get(0).getCode());
        assertEquals("签名错误", answers.get(0).getMsg());

        manager.requestInit(KEY, "u1", "oaid1", 1);
        waitFor(() -> answers.size() == 2);
        String token = answers.get(1).getData().getToken();
        // A good init stores its token and URL in preferences, and the key with them.
        assertEquals(token, PrefsUtil.get(activity, Constants.TOKEN_KEY, ""));
        assertEquals(answers.get(1).getData().getUrl(), PrefsUtil.get(activity, Constants.URL_KEY, ""));
        assertEquals(KEY, PrefsUtil.get(activity, Constants.APP_KEY, ""));
        for (int beats = 1; beats <= 2; beats++) {
            // a second at a time until the count is out and the heartbeat sent (its answer, in real time, may come within that second): the answer restarts the count
            int expected = beats;
            // Moves the main looper one second at a time, stopping once the count is out or the
            // server already has this beat.
            for (int s = 0; s < Constants.HEARTBEAT_INTERVAL && manager.countdown > 0 && CpxServer.current.heartbeats(token) < expected; s++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // Waits in real time for the answer: the server has exactly this many beats, and the
            // count has been restarted and gone down once.
            waitFor(() -> CpxServer.current.heartbeats(token) == expected && manager.countdown == Constants.HEARTBEAT_INTERVAL - 1);
        }
    }

    @Test
    public void dialogsCallTheirListenersAndChmodOpensTheFile() throws Exception {
        List<String> clicks = new ArrayList<>();
        IosDialog ios = new IosDialog(activity).create().setTitle("").setMessage("确认退出吗？")
                .setPositiveButton("", v -> clicks.add("ok")).setNegativeButton("再想想", v -> clicks.add("cancel"));
        ios.show();
        // The asserts show a default title and OK text in place of the empty ones passed in, and
        // the divider visible.
        assertEquals("注意啦", ios.dialogTitle.getText().toString());
        assertEquals(View.VISIBLE, ios.ivDiv.getVisibility());
        assertEquals("确定", ios.txtOk.getText().toString());
        ios.txtOk.performClick();
        assertEquals(List.of("ok"), clicks);
        // A button tap also dismisses the dialog.
        assertFalse(IosDialog.getDialog(ios).isShowing());

        List<Integer> taken = new ArrayList<>();
        PicDialog pic = new PicDialog(activity).create();
        pic.setCallback(taken::add);
        pic.show();
        pic.layoutTakePic.performClick();
        pic.layoutPic.performClick();
        pic.imgClose.performClick();
        pic.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Take picture gives 0, album gives 1, and both close and back give 2.
        assertEquals(List.of(0, 1, 2, 2), taken);

        File file = File.createTempFile("cpx ", ".apk");
        file.deleteOnExit();
        ShellUtil.chmod(file.getPath());
        // Polls until the file's mode is rwxr-xr-x; a failing read counts as not yet.
        waitFor(() -> {
            try {
                return "rwxr-xr-x".equals(PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));
            } catch (Exception e) {
                return false;
            }
        });
    }
}
