/*
 * One text view holds the whole page state in its type field. show picks the text and makes the
 * view visible, dismiss hides it, and the click listener turns taps into retries only in the error
 * states.
 */
package com.draralio.sdk.uibase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The full-screen state of a page without its list: loading, or an error that a tap retries.
 */
public class LoadingView extends TextView {
    public enum Type {
        LOADING,
        NONET,
        NODATA,
        DISMISS
    }

    public interface OnRetryListener {
        void onRetry();
    }

    public Type type;
    public OnRetryListener onRetryListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(v -> {
            // Taps while loading, while dismissed, or before any state was set (type still null)
            // do nothing.
            if ((type == Type.NONET || type == Type.NODATA) && onRetryListener != null) onRetryListener.onRetry();
        });
    }

    public void show() {
        show(Type.LOADING);
    }

    public void show(Type type) {
        // Sending DISMISS to dismiss lets a caller pass any state straight to show.
        if (type == Type.DISMISS) {
            dismiss();
            return;
        }
        this.type = type;
        // Any type but LOADING or NODATA gets the network error text; only NONET reaches that
        // branch.
        setText(type == Type.LOADING ? "正在加载…" : type == Type.NODATA ? "暂无内容，点击重试" : "网络不给力，点击重试");
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        // Unlike the list footer, the hidden state here is a value rather than null.
        type = Type.DISMISS;
        setVisibility(View.GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.onRetryListener = listener;
    }
}
