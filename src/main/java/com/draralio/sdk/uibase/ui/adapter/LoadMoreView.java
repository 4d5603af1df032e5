/*
 * A centred, padded text row whose type field selects the text shown. It starts hidden; show sets
 * the type and makes the row visible, and dismiss clears the type and hides it.
 */
package com.draralio.sdk.uibase.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;

/**
 * The footer of a list: loading, no more data, or a failed load that a tap loads again.
 */
public class LoadMoreView extends TextView {
    public enum Type {
        LOADING,
        NODATA,
        NONET
    }

    public interface ClickListener {
        void onClick();
    }

    public Type type;
    public ClickListener clickListener;

    public LoadMoreView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp is converted to pixels for the current density and used on all four sides.
        int pad = FSScreen.dip2px(context, 12);
        setPadding(pad, pad, pad, pad);
        setOnClickListener(v -> {
            // Taps do nothing while loading, at the end, or while hidden with a null type; only
            // the failed state calls back.
            if (type == Type.NONET && clickListener != null) clickListener.onClick();
        });
        dismiss();
    }

    public void show(Type type) {
        this.type = type;
        setText(type == Type.LOADING ? "正在加载…" : type == Type.NODATA ? "没有更多了" : "加载失败，点击重试");
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        type = null;
        setVisibility(View.GONE);
    }

    public void setClickLisener(ClickListener listener) {
        this.clickListener = listener;
    }
}
