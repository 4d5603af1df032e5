/*
 * Picks a row type for each position by asking the registered ItemViewHolders, in registration
 * order, whether the item is an instance of their class. The index of the first match becomes the
 * view type, so create and bind both go back to that same holder. Items that no holder takes fall
 * back to TYPE_AD or TYPE_OTHER. Attach, detach and click events go to optional listeners.
 */
package com.draralio.sdk.uibase.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.ui.ad.core.feed.AdOnCreateViewHolderListener;
import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of mixed items: each item goes to the registered {@link ItemViewHolder} of its class; an
 * ad that none takes gets the row of the {@link AdOnCreateViewHolderListener}; anything else an
 * empty row.
 */
public class MultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_AD = -2, TYPE_OTHER = -1;

    public interface OnViewWindowListener {
        void onViewAttachedToWindow(RecyclerView.ViewHolder holder);

        void onViewDetachedFromWindow(RecyclerView.ViewHolder holder);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public List list = new ArrayList();
    public final List<ItemViewHolder> holders = new ArrayList<>();
    public OnViewWindowListener viewWindowListener;
    public AdOnCreateViewHolderListener onCreateHolderListener;
    public OnItemClickListener onItemClickListener;

    /**
     * Replaces the list reference without any notify call; the caller must notify so that
     * RecyclerView sees the new size.
     */
    public void set(List list) {
        this.list = list;
    }

    /**
     * Holders are looked up by index, so they must not be removed or reordered once rows exist. An
     * earlier holder for a wider class shadows every later one.
     */
    public void register(ItemViewHolder holder) {
        holders.add(holder);
    }

    public void setViewWindowListener(OnViewWindowListener listener) {
        this.viewWindowListener = listener;
    }

    public void setOnCreateHolderListener(AdOnCreateViewHolderListener listener) {
        this.onCreateHolderListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = list.get(position);
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).getItemClass().isInstance(item)) return i;
        }
        // An ad falls back to TYPE_AD only when an ad holder listener is set; without one it
        // becomes an empty TYPE_OTHER row.
        return item instanceof AdEntity && onCreateHolderListener != null ? TYPE_AD : TYPE_OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= 0) {
            return holders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        }
        // Any other negative type gets a bare View, so an unknown item takes up a row but shows
        // nothing.
        if (viewType == TYPE_AD) return onCreateHolderListener.createDefaultHolder(parent);
        return new ViewHolder(new View(parent.getContext()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the item, so it matches the holder chosen at creation
        // as long as the item at this position is unchanged.
        int type = getItemViewType(position);
        Object item = list.get(position);
        // A negative type binds an ad only when its holder is an AdViewHolder; the empty row is
        // left unbound.
        if (type >= 0) {
            holders.get(type).onBindViewHolder(holder, position, item);
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).bind((AdEntity) item);
        }
        if (onItemClickListener != null) {
            // The position is read at click time through getAdapterPosition, so a row that moved
            // after binding reports where it is now. Only rows bound after the listener was set
            // get this handler.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition()));
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (viewWindowListener != null) viewWindowListener.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (viewWindowListener != null) viewWindowListener.onViewDetachedFromWindow(holder);
    }
}
