// Stand-in for the Pangle ad SDK's template (express) ad. render() answers later on the main thread with a plain
// view: the ad's title and a close mark. A click on the view, its first showing, and the closing of an interstitial
// call the listener set; the close mark opens the dislike dialog set (the app's, or else the SDK's own list), and
// closes an interstitial that has none.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class TTNativeExpressAd {
    final Context context;
    final AdSlot slot;
    final int index;
    ExpressAdInteractionListener listener;
    TTDislikeDialogAbstract dislikeDialog;
    TTAdDislike.DislikeInteractionCallback dislikeCallback;
    Activity dislikeActivity;
    View view;
    Dialog interstitial;

    TTNativeExpressAd(Context context, AdSlot slot, int index) {
        this.context = context;
        this.slot = slot;
        this.index = index;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** A fresh view each time. */
    public void render() {
        // Rendering never fails in this stub, so onRenderFail is never called; Pangle reports
        // template render failures there.
        new Handler(Looper.getMainLooper()).post(() -> {
            view = newView(context);
            if (listener != null) {
                listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight > 0 ? slot.expressHeight : 80);
            }
        });
    }

    public int getImageMode() {
        return 3;
    }

    public int getInteractionType() {
        return 3;
    }

    /**
     * The same fixed reasons for every ad here; Pangle gives the reasons served with each ad.
     */
    public List<FilterWord> getFilterWords() {
        return Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("内容质量差"),
                new FilterWord("屏蔽", new FilterWord("屏蔽该广告主"), new FilterWord("屏蔽此类广告")));
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislikeCallback = callback;
    }

    public void showInteractionExpressAd(Activity activity) {
        if (view == null) {
            view = newView(activity);
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        interstitial = new Dialog(activity);
        interstitial.setContentView(view);
        interstitial.setOnDismissListener(d -> {
            interstitial = null;
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        interstitial.show();
    }

    public void destroy() {
        if (interstitial != null) {
            interstitial.dismiss();
        }
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        listener = null;
    }

    /** The close mark is the view's second child. */
    View newView(Context c) {
        FrameLayout frame = new FrameLayout(c);
        frame.setBackgroundColor(0xFFFFF3E0);
        TextView title = new TextView(c);
        title.setText("广告 " + slot.codeId + "-" + index);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        int height = (int) ((slot.expressHeight > 0 ? slot.expressHeight : 80) * c.getResources().getDisplayMetrics().density);
        frame.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        TextView close = new TextView(c);
        close.setText("×");
        close.setTextColor(Color.DKGRAY);
        close.setContentDescription("关闭");
        close.setPadding(16, 0, 16, 0);
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        frame.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, getInteractionType());
            }
        });
        close.setOnClickListener(v -> close());
        TTNativeAd.onFirstShow(frame, () -> {
            if (listener != null) {
                listener.onAdShow(frame, getInteractionType());
            }
        });
        return frame;
    }

    void close() {
        if (dislikeDialog != null) {
            dislikeDialog.show();
        } else if (dislikeCallback != null) {
            final List<FilterWord> words = getFilterWords();
            final String[] names = new String[words.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = words.get(i).getName();
            }
            new AlertDialog.Builder(dislikeActivity)
                    .setItems(names, (d, which) -> dislikeCallback.onSelected(which, names[which]))
                    .setOnCancelListener(d -> dislikeCallback.onCancel())
                    .show();
        } else if (interstitial != null) {
            interstitial.dismiss();
        }
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
