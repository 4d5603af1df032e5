// Stand-in for the Pangle ad SDK's reward video. There is no video: showing it opens a plain dialog naming the
// reward; closing it counts as watched (complete, reward verified, closed), in that order, to the listener set.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

public class TTRewardVideoAd {
    final AdSlot slot;
    RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        TextView video = new TextView(activity);
        video.setGravity(Gravity.CENTER);
        video.setPadding(48, 96, 48, 96);
        video.setText("激励视频 " + slot.codeId + "：看完可得 " + slot.rewardAmount + " " + (slot.rewardName == null ? "" : slot.rewardName));
        video.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdVideoBarClick();
            }
        });
        TTNativeAd.onFirstShow(video, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
        dialog.setContentView(video);
        // Any dismissal, even at once, reports a finished video and a verified reward here; Pangle
        // verifies the reward only once the video has played long enough.
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onVideoComplete();
                listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName);
                listener.onAdClose();
            }
        });
        dialog.show();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onRewardVerify(boolean verified, int amount, String name);
    }
}
