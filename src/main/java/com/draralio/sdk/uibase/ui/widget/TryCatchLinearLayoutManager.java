/*
 * Wraps only the layout pass; scrolling and all other LinearLayoutManager behaviour are unchanged.
 */
package com.draralio.sdk.uibase.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A vertical list layout that logs, rather than throws, a layout pass over a list that changed under it. */
public class TryCatchLinearLayoutManager extends LinearLayoutManager {
    public TryCatchLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only an IndexOutOfBoundsException is caught, and that pass is abandoned; any other
            // exception still propagates.
            android.util.Log.e("YLSdk:", "layout of a changed list", e);
        }
    }
}
