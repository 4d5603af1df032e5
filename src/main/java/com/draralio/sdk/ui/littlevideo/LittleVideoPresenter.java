/*
 * loadData sends one page request at a time, and PageAnswer brings it back with its page number to
 * onPage or onFail. onPage appends the videos, lets LittleAd place slots from the first new row,
 * then redraws: a reload keeps the shown video in view and plays it, while a next page is inserted
 * as a range. LittleAd reports to this presenter as its AdListener, which redraws the row that
 * holds the filled ad.
 */
package com.draralio.sdk.ui.littlevideo;

import android.app.Activity;

import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.net.NSubscriber2;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.littlevideo.LittleAd;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Loads the little videos page by page (a creator's when opened from the creator's page), lets
 * {@link LittleAd} place the ad slots among them, fills a slot when its page comes near, and drops
 * a slot that gets no ad. Likes go through {@link LittleVideoModel}.
 */
public class LittleVideoPresenter implements LittleVideoContract.Presenter, AdListener {
    public static final int PAGE_SIZE = 10;
    public static final String FROM_CP_DETAIL = "CpDetailActivity";

    public final Activity activity;
    public final LittleVideoContract.View view;
    public final LittleVideoModel model = new LittleVideoModel();
    public final LittleAd littleAd = new LittleAd();
    public List list = new ArrayList();
    public AdEntity lastAd;
    public int page;
    public boolean hasMore = true, loading;
    public String pageFrom = "", cpId;

    public LittleVideoPresenter(Activity activity, LittleVideoContract.View view) {
        this.activity = activity;
        this.view = view;
        // LittleAd needs the activity to load ads, and it reports its results back here.
        littleAd.mActivity = activity;
        littleAd.mAdListener = this;
    }

    @Override
    public void loadData(boolean showLoading, boolean refresh) {
        if (loading) return;
        loading = true;
        if (showLoading && list.isEmpty()) view.showError(LoadingView.Type.LOADING);
        // The page number goes with the answer, which is how onPage tells a reload from a next
        // page.
        int next = refresh ? 1 : page + 1;
        // The creator filter applies only when the pager is opened from the creator's page;
        // setPageFrom and setCpId must be called before this.
        model.loadPage(next, PAGE_SIZE, FROM_CP_DETAIL.equals(pageFrom) ? cpId : null, new PageAnswer(this, next));
    }

    public void onPage(List<MediaInfo> videos, int number) {
        loading = false;
        // Any answer for page 1 is a reload, even one asked for as a next page after
        // setNowPage(0).
        boolean refresh = number == 1;
        page = number;
        hasMore = videos.size() >= PAGE_SIZE;
        // start is the first new row: 0 on a reload, otherwise the old size, for example 12 when
        // 12 rows were listed.
        int start = refresh ? 0 : list.size();
        // the page in view: the one tapped in the creator's list until a video has played
        int shown = FROM_CP_DETAIL.equals(pageFrom) && ((LittleVideoFragment) view).mPlayerModel == null ? LittleVideoActivity.nowPosition : view.getCurrentPosition();
        // The shown video is taken before the list is cleared, and only when that row is a video.
        MediaInfo shownVideo = refresh && shown >= 0 && shown < list.size() && list.get(shown) instanceof MediaInfo ? (MediaInfo) list.get(shown) : null;
        if (refresh) {
            for (Object o : list) {
                if (o instanceof AdEntity) ((AdEntity) o).destroy();
            }
            list.clear();
            lastAd = null;
        }
        list.addAll(videos);
        // LittleAd gets the rows from start on and the last slot it returned; a null return keeps
        // the previous one, and a reload clears it first.
        AdEntity placed = littleAd.request(this, activity, list, start, lastAd);
        if (placed != null) lastAd = placed;
        view.showError(LoadingView.Type.DISMISS);
        if (refresh) {
            view.notifyDataChanged();
            // The viewer stays on the same video: one that moved from row 4 to row 6 in the
            // reloaded list plays at 6, and if it is gone, row 4 is used.
            int at = positionOf(shownVideo, shown);
            ((LittleVideoFragment) view).mRecycler.scrollToPosition(at);
            // the tapped page's first play, when still to come, plays it there
            if (FROM_CP_DETAIL.equals(pageFrom)) LittleVideoActivity.nowPosition = at;
            view.play(at, false);
        } else {
            // The count covers the new videos and any slots placed among them: 12 rows before and
            // 22 after means 10 rows are inserted from row 12.
            view.notifyItemRangeInsert(start, list.size() - start);
        }
    }

    /** Where the video shown before a reload stands in the reloaded list, so that it stays in view; else where it stood. */
    private int positionOf(MediaInfo video, int position) {
        // Matching is by video id, since the reloaded list may hold different MediaInfo objects.
        for (int i = 0; video != null && i < list.size(); i++) {
            Object o = list.get(i);
            if (o instanceof MediaInfo && Objects.equals(video.getVideo_id(), ((MediaInfo) o).getVideo_id())) return i;
        }
        return position;
    }

    public void onFail() {
        loading = false;
        view.showError(LoadingView.Type.NONET);
    }

    @Override
    public List getList() {
        return list;
    }

    @Override
    public boolean hasMoreData() {
        return hasMore;
    }

    @Override
    public void setList(List list) {
        this.list = list;
    }

    /** Asks for the next page when the coming page is the last one. */
    @Override
    public void preload(int position) {
        // With 20 rows, only row 19 or later triggers a load; loading and hasMore keep this to one
        // request and stop it at the end.
        if (position >= list.size() - 1 && hasMore) loadData(false, false);
    }

    /**
     * Both kinds of ad go through the same LittleAd request.
     */
    @Override
    public void requestFeedAd(AdEntity adEntity) {
        littleAd.requestAd(adEntity);
    }

    @Override
    public void requestTextAd(AdEntity adEntity) {
        littleAd.requestAd(adEntity);
    }

    @Override
    public void onAdLoaded(AdEntity adEntity) {
        // A slot row matches itself; a video row matches when the ad rides on it as its extra
        // entity. Only the first match is redrawn, and with no match nothing happens.
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            if (o == adEntity || (o instanceof MediaInfo && ((MediaInfo) o).getExtraEntity() == adEntity)) {
                view.notifyItemChange(i);
                return;
            }
        }
    }

    @Override
    public void onNoAD(AdEntity adEntity) {
        view.onNoAD(adEntity);
    }

    public void likeVideo(MediaInfo mediaInfo, int position, LittleVideoModel.LikeCallBack callBack) {
        model.likeVideo(mediaInfo, position, callBack);
    }

    public void checkLike(MediaInfo mediaInfo, int position, LittleVideoModel.LikeCallBack callBack) {
        model.checkLike(mediaInfo, position, callBack);
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    /**
     * Counts the pages already loaded, so the next page asked for is nowPage + 1.
     */
    public void setNowPage(int nowPage) {
        this.page = nowPage;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    /** A page of little videos, as the server answers it. */
    public static class PageAnswer extends NSubscriber2<ArrayList<MediaInfo>> {
        public final LittleVideoPresenter presenter;
        public final int page;

        public PageAnswer(LittleVideoPresenter presenter, int page) {
            this.presenter = presenter;
            this.page = page;
        }

        @Override
        public void onError(Throwable e) {
            presenter.onFail();
        }

        @Override
        public void onNext(ArrayList<MediaInfo> videos) {
            presenter.onPage(videos, page);
        }
    }
}
