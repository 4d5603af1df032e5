// Stand-in for the Pangle ad SDK's loader. A load answers later on the main thread: with as many ads as the slot
// asks for, made from it, or, for a code id that is not a number (Pangle's code ids are), with error 40006.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_CODE_ID = 40006;

    final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!valid(slot)) {
                    listener.onError(ERROR_CODE_ID, error(slot));
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 1; i <= Math.max(1, slot.adCount); i++) {
                    ads.add(new TTFeedAd(slot, i));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!valid(slot)) {
                    listener.onError(ERROR_CODE_ID, error(slot));
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 1; i <= Math.max(1, slot.adCount); i++) {
                    ads.add(new TTNativeExpressAd(context, slot, i));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!valid(slot)) {
                    listener.onError(ERROR_CODE_ID, error(slot));
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }

    static boolean valid(AdSlot slot) {
        return slot.codeId != null && slot.codeId.matches("\\d+");
    }

    static String error(AdSlot slot) {
        return "代码位ID不合法: " + slot.codeId;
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
