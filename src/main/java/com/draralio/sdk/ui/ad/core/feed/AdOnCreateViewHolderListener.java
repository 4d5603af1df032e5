/*
 * The contract between an adapter and its ad source: one method builds an empty ad row for a
 * parent, the other exposes the raw, untyped backing list.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Gives a {@link com.draralio.sdk.uibase.ui.adapter.MultiAdapter} the rows of the ads in its list. */
public interface AdOnCreateViewHolderListener {
    RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent);

    List getList();
}
