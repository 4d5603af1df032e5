// Stand-in for the Pangle ad SDK's loader. A load answers later on the main thread: with as many ads as the slot
// asks for, made from it, or, for a code id that is not a number (Pangle's code ids are), with error 40006.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class TTAdNative {
    public static final int ERROR_CODE_ID = 40006;

    final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        answer(slot, listener::onError, () -> {
            List<TTFeedAd> ads = new ArrayList<>();
            // Always at least one ad, and exactly adCount above one, for every numeric code id;
            // Pangle can answer with fewer ads or with a no-fill error.
            for (int i = 1; i <= Math.max(1, slot.adCount); i++) {
                ads.add(new TTFeedAd(slot, i));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadInteractionExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(slot, listener::onError, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 1; i <= Math.max(1, slot.adCount); i++) {
                ads.add(new TTNativeExpressAd(context, slot, i));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }

    private void answer(final AdSlot slot, final BiConsumer<Integer, String> error, final Runnable ads) {
        main.post(() -> {
            if (slot.codeId != null && slot.codeId.matches("\\d+")) {
                ads.run();
            } else {
                error.accept(ERROR_CODE_ID, "代码位ID不合法: " + slot.codeId);
            }
        });
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
