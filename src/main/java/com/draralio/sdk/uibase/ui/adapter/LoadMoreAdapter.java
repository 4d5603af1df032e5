/*
 * Wraps a MultiAdapter and adds one footer row at the end, so every position below the inner count
 * maps one to one onto an inner row. Binding the footer asks the listener which state to show.
 * Binding any row near the end fires onLoadMoreRequested once, and the requested flag then blocks
 * further requests until this adapter reports a change or an insert.
 */
package com.draralio.sdk.uibase.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.uibase.ui.adapter.viewholder.ViewHolder;

/**
 * The rows of a {@link MultiAdapter} with a footer {@link LoadMoreView} after them. The next page
 * is asked for once a row within the last preLoadNum ones is bound, and again only after the list
 * changed.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Integer.MIN_VALUE cannot collide with the inner types, which are holder indices or the small
     * negatives TYPE_AD and TYPE_OTHER.
     */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE;
    /** Footer states passed to {@link OnLoadMoreListener#load}. */
    public static final int STATUS_LOADING = 1, STATUS_NO_DATA = 2, STATUS_HIDE = 3;

    public interface OnLoadMoreListener {
        void load(int status);

        void onLoadMoreRequested();

        boolean noData();

        boolean hasMoreData();
    }

    public final MultiAdapter adapter;
    public final LoadMoreView loadMoreView;
    public int preLoadNum;
    public OnLoadMoreListener onLoadMoreListener;
    /**
     * Stays true from a request until the next onChanged or onItemRangeInserted on this adapter;
     * notifications sent only to the wrapped adapter do not clear it.
     */
    public boolean requested;

    public LoadMoreAdapter(MultiAdapter adapter, LoadMoreView loadMoreView) {
        this.adapter = adapter;
        this.loadMoreView = loadMoreView;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                requested = false;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                requested = false;
            }
        });
    }

    public void setPreLoadNum(int preLoadNum) {
        this.preLoadNum = preLoadNum;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    public int getItemCount() {
        // Always one more than the inner count, so an empty list still shows the footer.
        return adapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) return adapter.onCreateViewHolder(parent, viewType);
        // The same LoadMoreView instance is the footer every time, at full width so its centred
        // text spans the list.
        loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(loadMoreView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < adapter.getItemCount()) {
            adapter.onBindViewHolder(holder, position);
        } else if (onLoadMoreListener != null) {
            // noData takes precedence over hasMoreData. No data hides the footer; otherwise more
            // data shows loading and none left shows the end state.
            onLoadMoreListener.load(onLoadMoreListener.noData() ? STATUS_HIDE
                    : onLoadMoreListener.hasMoreData() ? STATUS_LOADING : STATUS_NO_DATA);
        }
        // With 20 inner rows and preLoadNum 5, binding positions 15 to 20 triggers a request. With
        // preLoadNum 0, only the footer at position 20 does.
        if (onLoadMoreListener != null && !requested && position >= adapter.getItemCount() - preLoadNum
                && !onLoadMoreListener.noData() && onLoadMoreListener.hasMoreData()) {
            requested = true;
            onLoadMoreListener.onLoadMoreRequested();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The footer is not passed through, so the inner adapter's listeners see only real rows.
        if (holder.itemView != loadMoreView) adapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.itemView != loadMoreView) adapter.onViewDetachedFromWindow(holder);
    }
}
