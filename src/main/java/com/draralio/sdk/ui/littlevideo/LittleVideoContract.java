/*
 * Splits the full-screen little-video pager into a View that redraws and plays pages, and a
 * Presenter that owns the list of videos and ad slots, loads it and fills the slots; positions are
 * indexes into getList().
 */
package com.draralio.sdk.ui.littlevideo;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.List;

public interface LittleVideoContract {
    interface View {
        void notifyItemInsert(int position);

        void notifyItemChange(int position);

        void notifyItemRangeInsert(int positionStart, int itemCount);

        int getCurrentPosition();

        void notifyDataChanged();

        void setPresenter(Presenter presenter);

        void showError(LoadingView.Type type);

        void play(int pos, boolean isScroll);

        /** The ad slot got no ad: its page goes. */
        void onNoAD(AdEntity entity);
    }

    interface Presenter {
        void loadData(boolean showLoading, boolean refresh);

        /** The pages: videos and ad slots. */
        List getList();

        /**
         * False after a short page.
         */
        boolean hasMoreData();

        /**
         * The presenter then loads into, and reports on, the given list.
         */
        void setList(List list);

        /** The page at this position is coming up. */
        void preload(int position);

        void requestFeedAd(AdEntity adEntity);

        /** The ad shown with a video's page. */
        void requestTextAd(AdEntity adEntity);
    }
}
