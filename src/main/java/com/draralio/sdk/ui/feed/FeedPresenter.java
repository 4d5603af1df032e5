/*
 * Pages go out through loadData, which sends one request at a time, and come back through
 * FeedAnswer to onPage or onFail; onPage appends the videos, places slots among them and redraws.
 * The counters page, adCount and lastAdPosition carry over between pages, so slots keep their
 * spacing across page ends, and a refresh resets them together with the list. Ads are fetched per
 * slot on demand, and SlotAnswer swaps the filled entity into the slot's row.
 */
package com.draralio.sdk.ui.feed;

import android.app.Activity;

import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.entity.Channel;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.net.NSubscriber2;
import com.draralio.sdk.net.Urls;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.littlevideo.LittleAdItem;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.littlevideo.LittleVideoModel;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import com.draralio.sdk.user.YLUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads a channel's feed from the content server page by page, and places the feed's ad slots
 * between the videos (the first after first_pos videos, then each interval_num videos after the one before);
 * a slot gets its ad when its row comes near, or ahead of it. A slot carries the channel id, which its app
 * download reports back as its code.
 */
public class FeedPresenter implements FeedContract.Presenter {
    public static final int PAGE_SIZE = 10;

    public final Activity activity;
    public final FeedContract.View view;
    public final Channel channel;
    public final List list = new ArrayList();
    public final Request request = new Request();
    public int page;
    /**
     * loading is true from a request until its answer, so a second loadData in between does
     * nothing.
     */
    public boolean hasMore = true, loading;
    /**
     * The ad templates, fetched from AdConfig on the first page and reused after that; slots cycle
     * through them.
     */
    public List<AdEntity> adSlots;
    /**
     * adCount counts the slots placed since the last refresh; lastAdPosition is the row of the
     * newest slot, or -1 when none is placed.
     */
    public int adCount, lastAdPosition = -1;

    public FeedPresenter(Activity activity, FeedContract.View view, Channel channel) {
        this.activity = activity;
        this.view = view;
        this.channel = channel;
    }

    @Override
    public List getList() {
        return list;
    }

    @Override
    public void onCreate() {
        loadData(true, true);
    }

    @Override
    public void loadData(boolean showLoading, boolean refresh) {
        if (loading) return;
        loading = true;
        if (showLoading && list.isEmpty()) view.showError(LoadingView.Type.LOADING);
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", channel.getId());
        // page counts the pages loaded so far, so the next page is page + 1; a refresh always asks
        // for the first.
        params.put("page", String.valueOf(refresh ? 1 : page + 1));
        params.put("size", String.valueOf(PAGE_SIZE));
        params.put("user_id", YLUser.getInstance().getUserId());
        request.request(Urls.getUrl(Urls.FEED), params, new FeedAnswer(this, refresh));
    }

    public void onPage(List<MediaInfo> videos, boolean refresh) {
        loading = false;
        if (refresh) {
            // The old slots are destroyed before the list drops them.
            for (Object o : list) {
                if (o instanceof AdEntity) ((AdEntity) o).destroy();
            }
            list.clear();
            page = 0;
            adCount = 0;
            lastAdPosition = -1;
        }
        page++;
        // A short page ends the feed: seven videos on a page of ten set hasMore to false.
        hasMore = videos.size() >= PAGE_SIZE;
        list.addAll(videos);
        placeAdSlots();
        view.notifyDataChanged();
        if (refresh) view.scrollToTop();
    }

    public void onFail() {
        loading = false;
        view.showError(LoadingView.Type.NONET);
    }

    private void placeAdSlots() {
        if (adSlots == null) adSlots = AdConfig.getInstance().requestAd(AdConstants.AdName.FEED.value);
        if (adSlots.isEmpty()) return;
        while (true) {
            // Templates rotate: with two templates, slots 0, 2 and 4 copy the first and slots 1
            // and 3 the second.
            AdEntity template = adSlots.get(adCount % adSlots.size());
            // Positions count rows, slots included: with getIdx() 3 and an interval of 4, the
            // first slot goes at row 3 after videos 0 to 2, and the next at 3 + 4 + 1 = 8, with
            // four videos between. A position past the loaded rows waits for the next page, where
            // lastAdPosition carries on.
            int position = lastAdPosition < 0 ? template.getIdx() : lastAdPosition + AdConfig.getInstance().getInterval(AdConstants.AdName.FEED.value) + 1;
            // with an interval of zero, slot after slot would follow without end: only the first is placed
            if (position >= list.size() || lastAdPosition >= 0 && position <= lastAdPosition + 1) return;
            // The shared template's index is overwritten with the slot's ordinal just before the
            // copy, so each slot carries its own count.
            template.setIndex(adCount);
            list.add(position, slot(template, position));
            lastAdPosition = position;
            adCount++;
        }
    }

    /** A slot of the template at the position, for this channel. */
    private AdEntity slot(AdEntity template, int position) {
        AdEntity slot = new AdEntity();
        slot.setAdSlotId(template.getAdSlotId());
        slot.setAdPos(template.getAdPos());
        slot.setAdSource(template.getAdSource());
        slot.setIdx(template.getIdx());
        slot.setIndex(template.getIndex());
        slot.setPosition(position);
        slot.setChannelID(channel.getId());
        return slot;
    }

    /** The ad comes into a copy of the slot, which then takes the slot's place in the list. */
    @Override
    public void requestFeedAd(AdEntity adEntity) {
        // A filled slot, or one already waiting, is skipped, so repeated calls while scrolling
        // send one request per slot.
        if (adEntity.isSuccess() || adEntity.isRequesting()) return;
        adEntity.setRequesting(true);
        // SlotAnswer keeps the listed slot, not the copy, because the answer is matched to a row
        // by finding that slot.
        new LittleAdItem().request(activity, null, slot(adEntity, adEntity.getPosition()), new SlotAnswer(this, adEntity));
    }

    @Override
    public void requestFeedAd(boolean isRefresh) {
        // Only the first unfilled slot in row order is considered; if it is already waiting,
        // nothing more is sent, so one call sends at most one request.
        for (Object o : list) {
            if (o instanceof AdEntity && !((AdEntity) o).isSuccess()) {
                if (!((AdEntity) o).isRequesting()) requestFeedAd((AdEntity) o);
                return;
            }
        }
    }

    @Override
    public boolean hasMoreData() {
        return hasMore;
    }

    /** Puts a slot's ad in the slot's place. */
    public static class SlotAnswer implements AdListener {
        public final FeedPresenter presenter;
        public final AdEntity slot;

        public SlotAnswer(FeedPresenter presenter, AdEntity slot) {
            this.presenter = presenter;
            this.slot = slot;
        }

        @Override
        public void onAdLoaded(AdEntity adEntity) {
            // The row is looked up now, since refreshes and new slots may have moved or removed
            // it; a slot that is no longer listed drops the ad.
            int index = presenter.list.indexOf(slot);
            if (index < 0) return;
            presenter.list.set(index, adEntity);
            presenter.view.notifyItemChange(index);
        }

        @Override
        public void onNoAD(AdEntity adEntity) {
            // Clearing the flag lets a later requestFeedAd try this slot again.
            slot.setRequesting(false);
        }
    }

    public void likeVideo(MediaInfo mediaInfo) {
        // The row index is passed as it stands now; the answer looks the video up again.
        new LittleVideoModel().likeVideo(mediaInfo, list.indexOf(mediaInfo), new LikeAnswer(this));
    }

    /** A page of the feed, as the server answers it. */
    public static class FeedAnswer extends NSubscriber2<ArrayList<MediaInfo>> {
        public final FeedPresenter presenter;
        public final boolean refresh;

        public FeedAnswer(FeedPresenter presenter, boolean refresh) {
            this.presenter = presenter;
            this.refresh = refresh;
        }

        @Override
        public void onError(Throwable e) {
            presenter.onFail();
        }

        @Override
        public void onNext(ArrayList<MediaInfo> videos) {
            presenter.onPage(videos, refresh);
        }
    }

    /** Redraws the row of a video whose like changed. */
    public static class LikeAnswer implements LittleVideoModel.LikeCallBack {
        public final FeedPresenter presenter;

        public LikeAnswer(FeedPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void likeCallBack(int position, MediaInfo mediaInfo) {
            // The row is looked up afresh because the list may have changed while the like was
            // pending.
            int index = presenter.list.indexOf(mediaInfo);
            if (index >= 0) presenter.view.notifyItemChange(index);
        }
    }
}
