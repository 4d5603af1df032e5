/*
 * Wraps any view as a plain row; MultiAdapter uses it for empty rows and LoadMoreAdapter for its
 * footer.
 */
package com.draralio.sdk.uibase.ui.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The row of an item that no registered holder takes: an empty view. */
public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
