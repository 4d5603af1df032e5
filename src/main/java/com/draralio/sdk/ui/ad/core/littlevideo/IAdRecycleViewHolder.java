/*
 * A plain flag pair; the holder stores and returns the attach state its list sets.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

/** An ad row that knows whether it is attached to its list. */
public interface IAdRecycleViewHolder {
    boolean isViewAttach();

    void setViewAttach(boolean viewAttach);
}
