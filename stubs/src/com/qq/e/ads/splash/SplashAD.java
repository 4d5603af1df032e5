// Stand-in for the GDT ad SDK (com.qq.e, not served): a splash ad. It answers on the main thread:
// with no position id, no ad; else a plain view naming the position, shown for 5 s with a tick each
// second, then dismissed. A tap on it is a click, a tap on its skip text dismisses it at once.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final long SHOW_TIME = 5000;
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup container;
    private FrameLayout adView;
    private long left = SHOW_TIME;

    /**
     * appId is ignored and nothing is fetched, whereas GDT requests the splash ad from its
     * servers.
     */
    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        this.container = container;
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "no ad for this position"));
                return;
            }
            adView = new FrameLayout(activity);
            adView.setBackgroundColor(Color.rgb(0x20, 0x40, 0x80));
            TextView text = new TextView(activity);
            text.setText("GDT 开屏广告 " + posId);
            text.setTextColor(Color.WHITE);
            adView.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            TextView skip = new TextView(activity);
            skip.setText("跳过");
            skip.setTextColor(Color.WHITE);
            adView.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            adView.setOnClickListener(v -> listener.onADClicked());
            skip.setOnClickListener(v -> dismiss());
            container.addView(adView, new ViewGroup.LayoutParams(-1, -1));
            // The expiry is always 30 minutes ahead, fixed here rather than given by an ad server.
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            listener.onADPresent();
            listener.onADExposure();
            handler.postDelayed(this::tick, 1000);
        });
    }

    private void tick() {
        left -= 1000;
        listener.onADTick(left);
        if (left <= 0) dismiss();
        else handler.postDelayed(this::tick, 1000);
    }

    private void dismiss() {
        handler.removeCallbacksAndMessages(null);
        container.removeView(adView);
        listener.onADDismissed();
    }
}
