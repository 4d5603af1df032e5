/*
 * Drives one market-search task end to end through the detail page, the SDK's manager and the
 * requests the task server recorded. The page first downloads the market app, then applies for the
 * task and lets the user copy the keyword. It then opens the market's search under a floating
 * window, waits for the task app to be on top, submits, and finally gives the task up. Each step
 * is checked by what the server received, the latest toast, the dialog on top or the intent
 * started. The steps must therefore run in this order on one page and one manager.
 */
package com.cydetia.app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;
import com.drabevia.sdk.mdsdk.R;
import com.drabevia.sdk.mdsdk.common.AdData;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.ad.task.AsoManager;
import app.ad.task.CodeResponseCallback;
import app.ad.task.ResultCodeCallback;

/** The market search task, from the download of the market app to giving the task up. */
public class MarketTaskTest extends V1TestBase {
    @Test
    public void marketTaskAppliesSearchesTimesSubmitsAndIsGivenUp() throws Exception {
        AsoManager manager = init();
        AdData ad = new AdData();
        ad.setId("2001");
        ad.setName("开心消消");
        ad.setPackage_name("com.example.marketapp");
        ad.setKeyword("消消乐");
        ad.setMarketName("应用宝");
        ad.setMarketPackage("com.example.market");
        ad.setMarketUrl("http://testad.example/files/task_app.apk");
        ad.setRank(3);
        ad.setDuration(10);
        ad.setTimeout(1800);
        Intent start = new Intent(app, MarketDetailActivity.class).putExtra("data", ad);
        MarketDetailActivity page = Robolectric.buildActivity(MarketDetailActivity.class, start).setup().get();
        // The title joins the market name and the keyword taken from the ad data.
        assertEquals("在应用宝搜索消消乐", page.titleText.getText().toString());

        // The market package is not installed yet, so the first press offers the market app's
        // download, which is saved under the market name plus ".apk".
        page.countButton.performClick();
        dialogButton(R.id.tv_download).performClick();
        waitFor(() -> manager.getDownloadIds().containsValue("应用宝.apk"));
        await("/api/aso/monitor", "status", "2");
        // giving up an ongoing task for this one also waits for the market app
        page.adData.setMarketStatus(1);
        page.countButton.performClick();
        dialogButton(R.id.tv_download).performClick();
        // With marketStatus 1 the press shows the install dialog and reports status 2 a second
        // time instead of applying, which is why no apply request may have arrived yet.
        assertTrue(MarketDetailActivity.getInstallDialog(page).dialog.isShowing());
        waitFor(() -> received("/api/aso/monitor").stream().filter(r -> "2".equals(r.get("status"))).count() == 2);
        assertTrue(received("/api/aso/applya").isEmpty());
        page.adData.setMarketStatus(0);

        // Once the market package is installed, the same button applies for the task.
        install("com.example.market");
        page.countButton.performClick();
        waitFor(() -> "任务申请成功".equals(ShadowToast.getTextOfLatestToast()));
        // The countdown starts from the ad's timeout in seconds: 1800 seconds are 30 minutes,
        // shown as "30:00".
        assertEquals("30:00", page.countButton.getText().toString());
        await("/api/aso/applya", "applinkid", "2001");
        // a second apply or submit without a callback is refused without a crash
        new ResultCodeCallback(manager, null).onSuccess("{\"code\":0,\"msg\":\"任务已申请\"}");
        new CodeResponseCallback(manager, null).onSuccess("{\"code\":0,\"msg\":\"任务已完成\"}");

        // Copying puts the keyword on the system clipboard and reports status 4; the guide dialog
        // shown next names the target rank, 3 here.
        page.copyButton.performClick();
        assertEquals("消消乐", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        await("/api/aso/monitor", "status", "4");
        TextView guide = dialogButton(R.id.tv_describe);
        assertTrue(guide.getText().toString().contains("第3名"));

        // Overlay permission lets the floating window show. The task app is made the foreground
        // app before the search starts, so the later usage check finds it.
        ShadowSettings.setCanDrawOverlays(true);
        top("com.example.marketapp", "com.example.marketapp.Main");
        install("com.example.marketapp");
        dialogButton(R.id.tv_download).performClick();
        // The search opens a market: URI carrying the keyword, aimed only at the market package.
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals("market://search?q=消消乐", search.getData().toString());
        assertEquals("com.example.market", search.getPackage());
        assertTrue(page.isFloatShowing);
        await("/api/aso/monitor", "status", "6");
        // Advancing the main looper by five seconds runs the page's queued checks, which report
        // status 7, send the record and show the completion toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await("/api/aso/monitor", "status", "7");
        await("/api/aso/addrecord", "applinkid", "2001");
        waitFor(() -> "任务完成".equals(ShadowToast.getTextOfLatestToast()));

        // After completion, the open button launches the task app by its package.
        page.openButton.performClick();
        assertEquals("com.example.marketapp", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        page.giveUpText.performClick();
        await("/api/aso/cancela", "applinkid", "2001");
        waitFor(page::isFinishing);
        assertEquals("任务已取消", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the view with this id in the dialog shown last, failing first if that dialog is not
     * showing; the result is null when the dialog has no such view.
     */
    private static TextView dialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }
}
