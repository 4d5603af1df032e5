/*
 * Splits the channel feed screen into a View that redraws rows and shows the loading or error
 * state, and a Presenter that owns the row list, loads pages and fills ad slots, calling the view
 * back after each change.
 */
package com.draralio.sdk.ui.feed;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.List;

public interface FeedContract {
    interface View {
        void setPresenter(Presenter presenter);

        void notifyDataChanged();

        /**
         * position is an index into getList(), counting ad slots as well as videos.
         */
        void notifyItemChange(int position);

        void showError(LoadingView.Type type);

        void scrollToTop();
    }

    interface Presenter {
        /** The feed's rows: videos ({@link com.draralio.sdk.entity.MediaInfo}) and ad slots ({@link AdEntity}). */
        List getList();

        void onCreate();

        /** (true, true) retry with the loading view, (false, true) refresh, (false, false) next page. */
        void loadData(boolean showLoading, boolean refresh);

        void requestFeedAd(AdEntity adEntity);

        /** Fetches the ad of the next slot still without one, ahead of scrolling. */
        void requestFeedAd(boolean isRefresh);

        boolean hasMoreData();
    }
}
