/*
 * Requests splash and cool ads through the SDK's engines and checks which alliance answers each
 * slot, how the ad is drawn and which reports reach the server. A listener logs every callback as
 * a string tagged with its alliance number, and the test waits for those strings and for report
 * counts. Real time is needed for the reports, while idleFor advances the splash countdown. The
 * second test loads a little-video ad, binds it into a RecyclerView cell and checks show and click
 * reports, the landing intent, and rebinding with no ad.
 */
package com.cydetia.app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.adlib.GDT.GDTRequest;
import com.draralio.sdk.ui.ad.core.littlevideo.KSLittleVideoAdViewHolder;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.AdEngineFactory;
import com.draralio.sdk.ui.ad.ylad.YLAdSimpleListener;
import com.draralio.sdk.ui.ad.ylad.engine.IYLAdEngine;
import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;
import com.draralio.sdk.ui.ad.ylad.view.AdImageView;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The SDK's own ad request, its fallbacks to GDT and Pangle, rendering, reports and closing; the grid ad cell. */
public class AdEngineTest extends ContentTestBase {
    /**
     * Callbacks may arrive on other threads while the test polls the list, so a copy-on-write list
     * is used.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Each callback is logged as the alliance number and the event, e.g. "1 show" or "20 close".
     */
    class Events extends YLAdSimpleListener {
        @Override
        public void onSuccess(int adAlli, boolean isReq, View view, AdEntity adEntity) {
            events.add(adAlli + " success");
        }

        @Override
        public void onError(int adAlli, AdEntity adEntity, String msg) {
            events.add(adAlli + " error");
        }

        @Override
        public void onShow(int adAlli, boolean isReq, AdEntity adEntity) {
            events.add(adAlli + " show");
        }

        @Override
        public void onClick(int adAlli, boolean isReq, AdEntity adEntity) {
            events.add(adAlli + " click");
        }

        @Override
        public void onTimeOver(int adAlli, boolean isReq, AdEntity adEntity) {
            events.add(adAlli + " time over");
        }

        @Override
        public void onClose(int adAlli, boolean isReq, AdEntity adEntity) {
            events.add(adAlli + " close");
        }
    }

    @Test
    public void splashAndCoolAdsFallBackToGdtAndPangle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The engines read the ad config, so every request waits until loading has finished.
        AdConfig.getInstance().load(() -> events.add("config"));
        await(() -> events.contains("config"));
        LinearLayout root = new LinearLayout(activity);
        AdFrameLayout splash = new AdFrameLayout(activity);
        AdImageView cool = new AdImageView(activity);
        // Both ad views get 300 by 300 pixels, so the ads have a nonzero size to render into.
        root.addView(splash, 300, 300);
        root.addView(cool, 300, 300);
        activity.setContentView(root);

        // the ad server has no splash: GDT's splash shows, is clicked, and ends by itself
        IYLAdEngine<AdFrameLayout> splashEngine = AdEngineFactory.getInstance().createSplashEngine();
        splashEngine.setAdListener(new Events());
        splashEngine.request(splash);
        await(() -> events.contains("1 show"));
        // One child means the ad view was added to the splash container, not stacked on an earlier
        // one.
        assertEquals(1, splash.getChildCount());
        // the reports come by real time, and the splash's 5 s must not pass while they come
        waitFor(() -> reported("ad_source", "1") == 1);
        ((ViewGroup) splash.getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> events.contains("1 click") && reported("event", "AD_CLICK") == 1);
        // Advancing 5100 ms passes the 5 s splash countdown, which must end with a time-over
        // event.
        idleFor(5100);
        assertTrue(events.contains("1 time over"));

        // the next splash slot falls back to a Pangle template ad, closed by a reason chosen after its close mark
        splashEngine.reset();
        splashEngine.request(splash, 1);
        await(() -> events.contains("20 show"));
        ((ViewGroup) splash.getChildAt(0)).getChildAt(1).performClick();
        // Choosing the first reason is what closes the ad.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(events.contains("20 close"));

        // a "cool" slot falls back to a GDT native ad, the next to a Pangle feed ad, each drawn as an image
        IYLAdEngine<AdImageView> coolEngine = AdEngineFactory.getInstance().createCoolEngine();
        coolEngine.setAdListener(new Events());
        coolEngine.request(cool);
        await(() -> events.contains("1 success") && cool.getDrawable() != null);
        coolEngine.reset();
        // The drawable is cleared, so the next await can only pass once the second ad draws.
        cool.setImageDrawable(null);
        coolEngine.request(cool, 1);
        await(() -> events.contains("20 success") && cool.getDrawable() != null);

        // GDT's splash with no position answers no ad
        GDTRequest.requestSplash(new Events(), new AdEntity(), "gdt-app", "", activity);
        await(() -> events.contains("1 error"));
    }

    @Test
    public void gridAdCellShowsAndOpensItsAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.getInstance().load(() -> events.add("config"));
        await(() -> events.contains("config"));
        // The first little-video ad from the loaded config; the cell binds this same entity below.
        AdEntity ad = AdConfig.getInstance().getLittleVideoAd().get(0);
        new com.draralio.sdk.ui.ad.core.littlevideo.LittleAdItem().request(activity, null, ad, new com.draralio.sdk.ui.ad.core.listener.AdListener() {
            @Override
            public void onAdLoaded(AdEntity adEntity) {
                events.add("loaded");
            }

            @Override
            public void onNoAD(AdEntity adEntity) {
            }
        });
        await(() -> events.contains("loaded"));
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new LinearLayoutManager(activity));
        MultiAdapter adapter = new MultiAdapter();
        KSLittleVideoAdViewHolder cells = new KSLittleVideoAdViewHolder();
        adapter.register(cells);
        adapter.set(List.of(ad));
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        // Lets layout run, so the view holder for position 0 exists.
        idleFor(100);
        KSLittleVideoAdViewHolder.InnerViewHolder cell = (KSLittleVideoAdViewHolder.InnerViewHolder) grid.findViewHolderForAdapterPosition(0);
        assertEquals("[广告] 小视频广告", cell.title.getText().toString());
        // A show must be reported exactly once to the server and once to the ad's tracker.
        await(() -> reported("event", "AD_SHOW") == 1 && tracked("e=show&ad=lv1") == 1);
        cell.cover.performClick();
        await(() -> reported("event", "AD_CLICK") == 1 && tracked("e=click&ad=lv1") == 1);
        Intent land = shadowOf(activity).getNextStartedActivity();
        // The click opens the ad's landing page as an intent's data.
        assertEquals("http://ad.content.example/land/lv1", land.getDataString());

        // the cell bound again without an ad neither shows nor opens the one before
        cells.onBindViewHolder(cell, 0, null);
        assertEquals("", cell.title.getText().toString());
        cell.cover.performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
