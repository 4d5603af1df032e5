// Stand-in for the GDT ad SDK (com.qq.e, not served): native ads. A load answers on the main thread:
// with no position id, no ad; else the ads asked for, made from the position (title, text, image).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {
    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError adError);
    }

    /** A small solid blue PNG: the ads' image. */
    static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR42mOQCzgBRwzIHAB4ugmxhCGAlgAAAABJRU5ErkJggg==";
    private final String posId;
    private final NativeAdListener listener;

    /**
     * Context and appId are ignored and no request goes out; GDT loads its native ads from its
     * servers.
     */
    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "no ad for this position"));
                return;
            }
            List<NativeADDataRef> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeADDataRef("GDT 广告 " + posId, "GDT 原生广告", IMAGE));
            }
            listener.onADLoaded(ads);
        });
    }
}
