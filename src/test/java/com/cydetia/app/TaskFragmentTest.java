/*
 * Tests the task tab's WebView page in MainActivity. Setup fixes ANDROID_ID, grants permissions
 * and opens the task tab, then keeps the fragment and its WebView. The tests inspect what the page
 * loads and which JavaScript interface it registers, and they call the shadow's WebViewClient and
 * WebChromeClient hooks by hand to check loading, URL routing, guest redirects and file picking.
 * Long-pressing an image runs a save flow that downloads the image from the test server, writes it
 * to external storage and broadcasts a media scan.
 */
package com.cydetia.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.cydetia.app.activity.LoginActivity;
import com.cydetia.app.activity.MainActivity;
import com.cydetia.app.base.config.EEUIConfig;
import com.cydetia.app.ui.task.AndroidInterface;
import com.cydetia.app.ui.task.TaskFragment;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class TaskFragmentTest extends AppTestBase {
    MainActivity activity;
    TaskFragment task;
    WebView web;

    @Before
    public void launch() {
        // The device id goes into the signed URL, so fixing it here lets signedUrl rebuild the
        // same string.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev9");
        // granted up front: a pending permission request would take the first activity result
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the task tab makes its fragment visible before the tests use it.
        activity.findViewById(R.id.tab_task).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        task = (TaskFragment) activity.getContainers().get(2).getFragment();
        web = task.mRootView.findViewById(R.id.web_view);
    }

    /**
     * Rebuilds the expected page URL: parameters in alphabetical order with a trailing "&" are
     * Base64-encoded, and the MD5 of that text plus the key is written as 32 hex digits. %032x
     * keeps leading zeros that BigInteger would drop. The signed parameter order differs from the
     * order in the returned query.
     */
    static String signedUrl(String uid) throws Exception {
        String params = new String(Base64.getEncoder().encode(
                ("device=dev9&id=332&phone=1&uid=" + uid + "&").getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        byte[] md5 = MessageDigest.getInstance("MD5").digest((params + "YOUR_SIGN_KEY").getBytes(StandardCharsets.UTF_8));
        String sign = String.format("%032x", new BigInteger(1, md5));
        return "http://xyzqdsp.niaogebiji.com/sspmdl/access?id=332&uid=" + uid + "&device=dev9&phone=1&sign=" + sign;
    }

    @Test
    public void loadsSignedUrlWithItsBridgeAndPicksScreenshots() throws Exception {
        // As a guest, the page loads with uid 1.
        assertEquals(signedUrl("1"), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("partyMethod") instanceof AndroidInterface);
        EEUIConfig.INSTANCE.login("10001", "tok");
        // getUrl is computed from the current session, so after login it gives the signed URL for
        // uid 10001 without a reload.
        assertEquals(signedUrl("10001"), task.getUrl());

        Uri[][] picked = new Uri[1][];
        // The callback stores whatever Uri array the page would receive; the chooser parameters
        // are passed as null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shot = Uri.parse("content://media/external/images/1");
        // A result whose data holds one Uri comes back to the page as a one-element array.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(shot));
        assertArrayEquals(new Uri[]{shot}, picked[0]);
    }

    @Test
    public void detailPageSendsGuestToLogin() {
        EEUIConfig.INSTANCE.logout();
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://dsp.example/detailh5?id=1", null);
        // Loading is visible between page start and page finish.
        assertEquals(View.VISIBLE, task.mRootView.findViewById(R.id.loading).getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://dsp.example/detailh5?id=1");
        assertEquals(View.GONE, task.mRootView.findViewById(R.id.loading).getVisibility());
        // The login screen is checked only after both page events have run.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherSitesOpenOutsideAndLatePageEventsAreIgnored() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A page on the task site stays in the WebView (false), while another host is handed to an
        // outside activity with that URL as its data.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://xyzqdsp.niaogebiji.com/sspmdl/detailh5?id=1"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://shop.example/item"));
        assertEquals("https://shop.example/item", shadowOf(activity).getNextStartedActivity().getDataString());

        EEUIConfig.INSTANCE.logout();
        // Once the fragment is removed, late page events for a detail page must not start login,
        // even for a guest.
        activity.getSupportFragmentManager().beginTransaction().remove(task).commitNow();
        client.onPageStarted(web, "http://dsp.example/detailh5?id=1", null);
        client.onPageFinished(web, "http://dsp.example/detailh5?id=1");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void longPressOnImageSavesItAndScansIt() throws Exception {
        // A small PNG, served by the test server so the download succeeds.
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        server.putFile("pic.png", png, "image/png");
        // Marks the long-press target as an image at that URL, which is what the long-click
        // listener reads.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, server.base() + "/files/pic.png"));
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the save; the download and the write run after this click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The file keeps the name from the URL and goes into a fixed folder under external
        // storage.
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "相册名称"), "pic.png");
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
        Application app = RuntimeEnvironment.getApplication();
        // The newest broadcast must be the media scan for exactly the saved file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void imageThatCannotBeFetchedIsReported() throws Exception {
        // No file of this name is on the server, so the download fails and the failure toast is
        // expected.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, server.base() + "/files/none.png"));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
