/*
 * Shows one channel's paged video feed in a RecyclerView, with inline playback, pre-roll and
 * post-roll ads around each video, auto-playing in-feed video ads and download progress on ad
 * rows. newInstance puts the Channel in the arguments. onCreateView builds the views, adapters and
 * listeners and registers a download broadcast receiver. onActivityCreated then creates the
 * presenter and binds its list, so the two must run in that order. Adapter positions are used as
 * indices into the presenter's list throughout. Playback is paused or resumed from four flags
 * combined in isPageShow, and play(), playHolder() and the post-roll callback pass the current row
 * through needPlayHolder.
 */
package com.draralio.sdk.ui.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.entity.Channel;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.report.UserEvent;
import com.draralio.sdk.report.UserPage;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.core.feed.AdOnCreateViewHolderListener;
import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedBottomVideoHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedLeftImageHolder;
import com.draralio.sdk.ui.ad.core.relate.PlayerAdModel;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.ylad.AdEngineFactory;
import com.draralio.sdk.ui.ad.ylad.YLAdSimpleListener;
import com.draralio.sdk.ui.ad.ylad.engine.IYLAdEngine;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.configs.FeedScrollListener;
import com.draralio.sdk.ui.download.DownLoadBroadcast;
import com.draralio.sdk.ui.download.YLAdDownloadService;
import com.draralio.sdk.uibase.ui.BaseFragment;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreView;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.List;

/**
 * Serves as the presenter's view and as the adapter's attach/detach listener, so row visibility
 * drives ad prefetching, ad autoplay and player release.
 */
public class FeedFragment extends BaseFragment implements FeedContract.View, MultiAdapter.OnViewWindowListener {
    /**
     * Arguments key for the Serializable Channel written by newInstance and read in
     * onActivityCreated.
     */
    public static final String BUNDLE_CATEGORY = "category";
    /**
     * Created in onActivityCreated, not through setPresenter; it stays null until then and also
     * when the arguments hold no channel.
     */
    public FeedContract.Presenter mPresenter;
    public Context mContext;
    public LinearLayoutManager mManager;

    public Channel channel;
    public String mChannelId;
    public LoadingView mLoadingView;
    public MultiAdapter mAdapter;
    public LoadMoreView mLoadMoreView;
    public LoadMoreAdapter mLoadMoreAdapter;
    public MediaViewHolder mMediaViewHolder;
    public SwipeRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    public PlayerModel mPlayerModel;
    public PlayerAdModel mPlayerAdModel;
    /**
     * Makes presenter.onCreate run once per created view, whether it is triggered from
     * onActivityCreated or from setUserVisibleHint; onDestroyView clears it so a recreated view
     * loads again.
     */
    public boolean mIsDataInited;
    /**
     * Created with the fragment, so posted runnables run on the looper of the thread that
     * constructed it.
     */
    public Handler mHandler = new Handler();
    public FeedScrollListener feedScrollListener;
    /**
     * Starts true so that a fragment never given a visibility hint counts as visible.
     */
    public boolean isVisibleToUser = true;

    public DownLoadBroadcast downLoadBroadcast;

    /**
     * Counts scroll settles for the swipe report; it grows for the fragment's lifetime and is
     * never reset.
     */
    public int swipeNum = 0;//上下滑次数

    /**
     * With no content player yet, back navigation is always allowed; otherwise the player decides.
     */
    public boolean canBack() {
        return mPlayerModel == null ? true : mPlayerModel.canBack();
    }

    /**
     * Playback may resume only when the fragment is resumed, user-visible, attached and visible,
     * and not hidden; any one failing keeps players paused.
     */
    private boolean isPageShow() {
        return isResume && isVisibleToUser && isVisible() && !mIsHidden;
    }

    /**
     * Runs after each scroll settles. It walks the attached rows and starts any bottom-video ad
     * whose top lies on screen while at least its upper half fits above the screen bottom. It
     * returns from the whole scan as soon as a row's ad is already playing.
     */
    private void checkVideoPlay() {
        int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mRecyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(childAt);
            if (holder instanceof FeedBottomVideoHolder) {
                FeedBottomVideoHolder videoHolder = (FeedBottomVideoHolder) holder;
                if (mPlayerAdModel != null && mPlayerAdModel.isPlaying(videoHolder.adEntity)) return;
                int[] position = new int[2];
                childAt.getLocationOnScreen(position);
                int top = position[1];
                int height = childAt.getHeight() / 2;
                // Example: screen height 2000 and child height 600 give a half of 300. A top of
                // 1500 plays (less than 1700); a top of 1800 or a top at or above 0 does not.
                if (top > 0 && top < (FSScreen.getScreenHeight(getContext()) - height)) {
                    // Each playAd call replaces mPlayerAdModel, so if several rows qualify, the
                    // last one scanned is the one the field holds.
                    playAd(videoHolder);
                }

            }
        }
    }


    /**
     * The argument is ignored; mPresenter is built in onActivityCreated from the stored Channel.
     */
    @Override
    public void setPresenter(FeedContract.Presenter presenter) {

    }


    /**
     * 默认传入频道
     */
    public static FeedFragment newInstance(Channel channel) {
        // The channel travels in the arguments so it survives fragment recreation; without it
        // onActivityCreated sets nothing up.
        FeedFragment fragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_CATEGORY, channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the presenter, which needs it as an Activity, and for the layout manager and
        // load-more footer.
        this.mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments or channel stop setup here, leaving no presenter, layout manager or
        // adapter attached.
        if (bundle == null) return;
        Channel channel = (Channel) bundle.getSerializable(BUNDLE_CATEGORY);
        if (channel == null) return;
        this.channel = channel;
        mChannelId = channel.getId();

        // The cast requires the host context to be an Activity.
        mPresenter = new FeedPresenter((Activity) mContext, this, channel);
        mManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mManager);
        // Adapter positions are later used as indices into mPresenter.getList(), which relies on
        // the adapter holding that same list in the same order.
        mAdapter.set(mPresenter.getList());
        // The RecyclerView gets the wrapping LoadMoreAdapter, so item notifications in this class
        // go through mLoadMoreAdapter.
        mRecyclerView.setAdapter(mLoadMoreAdapter);
        // 当创建结束后如果fragment可见，立即执行数据加载
        if (!mIsDataInited && getUserVisibleHint()) {
            // Loads only if the fragment is already user-visible; otherwise the first load waits
            // for setUserVisibleHint(true).
            mPresenter.onCreate();
            mIsDataInited = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything built here is needed by onActivityCreated, which runs afterwards.
        View view = inflater.inflate(R.layout.yl_fragment_feed, container, false);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        // Applies a value that setSwipeRefreshEnable may have stored before the view existed.
        mRefreshLayout.setEnabled(refreshEnable);
        mRecyclerView = view.findViewById(R.id.rv_video);
        mLoadingView = view.findViewById(R.id.loading_view);
        mLoadingView.dismiss();
        mAdapter = new MultiAdapter();
        // A holder supplied through FeedConfig takes precedence over the default MediaViewHolder.
        mMediaViewHolder = FeedConfig.getInstance().getViewHolder();
        if (mMediaViewHolder == null) mMediaViewHolder = new MediaViewHolder();
        // The cast holds because onActivityCreated always creates a FeedPresenter.
        mMediaViewHolder.setLikeListener(new MediaViewHolder.LikeListener() {
            @Override
            public void likeVideo(MediaInfo entity) {
                ((FeedPresenter) mPresenter).likeVideo(entity);
            }
        });
        mAdapter.register(mMediaViewHolder);
        mLoadMoreView = new LoadMoreView(mContext);
        // Wraps mAdapter and adds the load-more footer after the feed items.
        mLoadMoreAdapter = new LoadMoreAdapter(mAdapter, mLoadMoreView);
        // 设置提前加载位置
        mLoadMoreAdapter.setPreLoadNum(2);
        initListeners();
        //调用更新广告UI
        if (downLoadBroadcast == null) {
            // Progress events refresh the visible ad rows; state events copy download flags into
            // the ad entities in the list.
            downLoadBroadcast = new DownLoadBroadcast() {
                @Override
                public void updateProgress(Download download, String productCode) {
                    updateAdHolder(download, productCode);
                }

                @Override
                public void updateState(AdEntity.Material material, String productCode) {
                    updateAdState(material, productCode);
                }
            };
        }
        // Registration follows the view lifecycle and is undone in onDestroyView; the download
        // service is started each time a view is created.
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(DownLoadBroadcast.updateAction);
            intentFilter.addAction(DownLoadBroadcast.state);
            getActivity().registerReceiver(downLoadBroadcast, intentFilter);
            getActivity().startService(new Intent(getActivity(), YLAdDownloadService.class));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the next view creation triggers a fresh first load.
        mIsDataInited = false;
        // Stops the content player, ad player and ad engines before the ad entities they may use
        // are destroyed.
        releasePlayer();

        // Each AdEntity in the presenter's list is destroyed; other items are left as they are.
        if (mPresenter.getList() != null) {
            for (Object o : mPresenter.getList()) {
                if (o instanceof AdEntity) {
                    ((AdEntity) o).destroy();
                }
            }
        }
        if (getActivity() != null) {
            // Mirrors the registration in onCreateView; both happen only while attached to an
            // activity.
            getActivity().unregisterReceiver(downLoadBroadcast);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored for isPageShow, which resumePlayer and the check below read.
        this.isVisibleToUser = isVisibleToUser;

        // 可见并且isVisible()为true时，加载数据。
        if (isVisibleToUser && isVisible() && !mIsDataInited) {
            // Posting defers onCreate to a later loop turn. mIsDataInited is set at once, so
            // repeated hints before it runs do not queue a second load.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPresenter.onCreate();
                }
            });
            mIsDataInited = true;
        }
        // Pauses when any visibility condition fails; resumePlayer checks them all again before
        // resuming.
        if (!isPageShow()) pausePlayer();
        else resumePlayer();

        //统计可见视频
        if (isVisibleToUser && mManager != null) {
            int first = mManager.findFirstVisibleItemPosition();
            int last = mManager.findLastVisibleItemPosition();
            // Reporting needs a laid-out list (both positions >= 0) and at least two visible rows.
            // Positions index the presenter list directly; the load-more footer after it is skipped.
            if (first >= 0 && last >= 0 && first < last) {
                // Example: first 3, last 5, list size 5 checks rows 3 and 4; position 5 is the
                // footer and is skipped.
                for (int i = first; i <= last && i < mPresenter.getList().size(); i++) {
                    if (mPresenter.getList().get(i) instanceof MediaInfo) {
                        MediaInfo mediaInfo = (MediaInfo) mPresenter.getList().get(i);
                        YLReport.instance().reportVideoShow(mediaInfo);
                    }
                }
            }
        }
    }

    /**
     * 当有 Service 回调数据时，更新 Item
     */
    private void updateAdHolder(Download download, String channelId) {
        // The second argument is compared with this fragment's channel id, so broadcasts for other
        // channels are ignored.
        if (channel == null || mManager == null) return;
        if (!channelId.equals(channel.getId())) return;
        if (mPresenter.getList() == null) return;
        int first = mManager.findFirstVisibleItemPosition();
        int last = mManager.findLastVisibleItemPosition();
        // Skips the whole update when a visible position falls outside the list. For example, with
        // 10 items and last visible 10, the footer is on screen and nothing is updated.
        if (first >= mPresenter.getList().size() || last >= mPresenter.getList().size()) return;
        while (first <= last) {
            if (mPresenter.getList().get(first) instanceof AdEntity) {
                // Returns null for rows not laid out; the instanceof check skips them.
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(first);
                if (holder instanceof AdViewHolder) ((AdViewHolder) holder).updateProgress(download);
            }
            first++;
        }
    }

    /**
     * 当有 DownLoadBroadcast 回调数据时，更新数据数据信息
     */
    private void updateAdState(AdEntity.Material material, String productCode) {
        // Matches list ads to the broadcast material by the memory ID of each ad's first material.
        // Every matching ad in the list is updated, not only the first.
        if (channel == null) return;
        if (mManager == null) return;
        if (mPresenter.getList() == null) return;
        // Any exception, such as a list ad whose first material has a null memory ID, ends the
        // scan; its stack trace is printed only when FSLogcat.DEBUG is set.
        try {
            for (Object o : mPresenter.getList()) {
                if (o instanceof AdEntity) {
                    if (((AdEntity) o).getMaterials() != null && !((AdEntity) o).getMaterials().isEmpty()) {
                        AdEntity.Material firstMaterial = ((AdEntity) o).getMaterials().get(0);
                        if (firstMaterial.getMemoryID().equals(material.getMemoryID())) {
                            ExtraData.Download downloadM = material.getDownload();
                            ExtraData.Download download = firstMaterial.getDownload();
                            if (download != null && downloadM != null) {
                                // Only the five flags are copied; each list entity keeps its own
                                // Download object.
                                download.setIsFinish(downloadM.isFinish());
                                download.setIsInstall(downloadM.isInstall());
                                download.setIsReady_install(downloadM.isReady_install());
                                download.setIsActive(downloadM.isActive());
                                download.setIsBegin(downloadM.isBegin());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (FSLogcat.DEBUG) e.printStackTrace();
        }
    }

    @Override
    public void notifyItemChange(final int position) {
        // RecyclerView throws if notified while computing layout, so in that case the change is
        // posted to run after the layout pass. The position is in the wrapping adapter's
        // coordinates.
        if (mRecyclerView == null) return;
        if (!mRecyclerView.isComputingLayout()) {
            mLoadMoreAdapter.notifyItemChanged(position);
        } else {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        // Makes onViewAttachedToWindow and onViewDetachedFromWindow below receive row attach and
        // detach events.
        mAdapter.setViewWindowListener(this);
        mMediaViewHolder.setOnPlayerListener(new MediaViewHolder.PlayerOnClickListener() {
            @Override
            public void play(InnerViewHolder holder) {
                // Debounces taps by 500 ms of uptime, measured from the last handled tap. Example:
                // a tap handled at 1000 ms ignores one at 1300 ms and accepts one at 1600 ms.
                if (SystemClock.uptimeMillis() - lastClickTime < 500) return;
                if (holder.mMediaInfo != null) {
                    YLReport.instance().reportUserEvent(UserPage.FEED, UserEvent.CLICK_PLAYER, "", "", holder.mMediaInfo.getVideo_id(), 0);
                }
                // The inline style plays in the row through play(); any other style hands the item
                // to FeedConfig.jump.
                if (FeedConfig.getInstance().getPlayerStyle() == FeedConfig.STYLE_INLINE) {
                    FeedFragment.this.play(holder);
                } else {
                    FeedConfig.jump(mContext, holder.mMediaInfo);
                }
                lastClickTime = SystemClock.uptimeMillis();
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mLoadMoreView.setClickLisener(new LoadMoreView.ClickListener() {
            @Override
            public void onClick() {
                // A tap on the footer retries the next-page load and shows the loading state
                // first.
                mLoadMoreView.show(LoadMoreView.Type.LOADING);
                mPresenter.loadData(false, false);
            }
        });
        mLoadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Full-screen retry, used when the list was empty, shows the loading view before
                // reloading.
                mLoadingView.show();
                mPresenter.loadData(true, true);
            }
        });
        mLoadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void load(int status) {
                // Maps adapter status codes to footer states; any other status leaves the footer
                // unchanged.
                switch (status) {
                    case LoadMoreAdapter.STATUS_LOADING:
                        mLoadMoreView.show(LoadMoreView.Type.LOADING);
                        break;
                    case LoadMoreAdapter.STATUS_NO_DATA:
                        mLoadMoreView.show(LoadMoreView.Type.NODATA);
                        break;
                    case LoadMoreAdapter.STATUS_HIDE:
                        mLoadMoreView.dismiss();
                        break;
                }
            }

            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadData(false, false);
            }

            @Override
            public boolean noData() {
                return !(mPresenter.getList() != null
                        && mPresenter.getList().size() > 0);
            }

            @Override
            public boolean hasMoreData() {
                return mPresenter.hasMoreData();
            }
        });
        // Lets the adapter build ad rows: the bottom-video holder is the default ad holder, and
        // the adapter reads items from the presenter's list.
        AdOnCreateViewHolderListener listener = new AdOnCreateViewHolderListener() {

            @Override
            public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent) {
                return FeedBottomVideoHolder.createViewHolder(parent);
            }

            @Override
            public List getList() {
                return mPresenter.getList();
            }

        };
        //注入底部视频广告
        mAdapter.setOnCreateHolderListener(listener);
        //上下滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only settled scrolls count: ad autoplay is checked, the swipe counter grows and
                // one swipe event is reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkVideoPlay();
                    swipeNum++;
                    int position = mManager.findLastVisibleItemPosition();
                    UserEvent event;
                    // Direction comes from the last visible position compared with the previous
                    // settle. When it is unchanged, the top of that row is compared with lastTop
                    // instead.
                    if (position > lastPosition) {
                        event = UserEvent.SWIPE_NEXT;
                        lastTop = 0;
                    } else if (position < lastPosition) {
                        event = UserEvent.SWIPE_PRE;
                        lastTop = 1;
                    } else {
                        View view = mManager.findViewByPosition(position);
                        // If the row cannot be found, nothing is reported and lastPosition stays,
                        // though swipeNum has already grown.
                        if (view == null) return;
                        int top = view.getTop();
                        // Example: the position stays 7 with lastTop -120 and the new top is -40,
                        // so the event is SWIPE_PRE. A lastTop of 0, left by a forward move,
                        // always forces SWIPE_NEXT.
                        event = top > lastTop ? UserEvent.SWIPE_PRE : UserEvent.SWIPE_NEXT;
                        if (lastTop == 0) event = UserEvent.SWIPE_NEXT;
                        lastTop = top;
                    }
                    lastPosition = position;
                    YLReport.instance().reportUserEvent(UserPage.FEED, event, "", "", "", swipeNum);
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView also calls onScrolled after layout changes without a scroll; those
                // calls arrive while idle and are ignored.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Top is tested first, so a list too short to scroll either way reports only
                // onScrollTop.
                if (!mRecyclerView.canScrollVertically(-1)) {
                    if (getOnFeedScrollListener() != null) {
                        getOnFeedScrollListener().onScrollTop();
                    }
                } else if (!mRecyclerView.canScrollVertically(1)) {
                    if (getOnFeedScrollListener() != null) {
                        getOnFeedScrollListener().onScrollBottom();
                    }
                }
            }
        });

    }

    /**
     * 上下滑事件记录
     */
    public int lastPosition = 0;
    /**
     * Holds the settled top of the last visible row, or 0 after a forward position change and 1
     * after a backward one.
     */
    public int lastTop = 0;

    /**
     * Uptime of the last handled play tap, used by the 500 ms debounce.
     */
    public long lastClickTime = 0;

    /**
     * 请求指定位置的广告
     */
    private void requestNextAd(int currentPosition) {
        // Out-of-range indices, null items and non-ad items are ignored; only AdEntity positions
        // trigger a feed ad request.
        if (currentPosition >= mPresenter.getList().size()) return;
        if (currentPosition < 0) return;
        Object object = mPresenter.getList().get(currentPosition);
        if (object == null) return;
        if (object instanceof AdEntity) {
            mPresenter.requestFeedAd((AdEntity) object);
        }
    }


    /**
     * 播放广告
     */
    private void playAd(FeedBottomVideoHolder holder) {
        // Nothing happens if this holder's ad is already playing.
        if (mPlayerAdModel != null && mPlayerAdModel.isPlaying(holder.adEntity)) return;
        if (holder.adEntity != null && holder.adEntity.getMaterials() != null && !holder.adEntity.getMaterials().isEmpty()) {
            // The content player and ad engines are released only when the ad's first material
            // carries a non-empty video.
            if (!TextUtils.isEmpty(holder.adEntity.getMaterials().get(0).getVideo())) {
                releasePlayer();
            }
        }
        // Each call builds a new ad player bound to this holder's layouts and replaces the field.
        mPlayerAdModel = new PlayerAdModel(holder.layoutPlayer, holder.layoutStub, holder.layoutStill);
        mPlayerAdModel.play(holder.adEntity, true);
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Attached content rows report a show while the fragment is user-visible and prefetch the
        // ad right after them. Rows at index 0 or 1 also prefetch position 0. Example: a row at
        // index 1 requests positions 0 and 2. An item not found in the list (index -1) requests
        // position 0 twice.
        if (holder instanceof InnerViewHolder) {
            final InnerViewHolder innerViewHolder = (InnerViewHolder) holder;
            //上报视频展示
            if (isVisibleToUser) {
                YLReport.instance().reportVideoShow(innerViewHolder.mMediaInfo);
            }
            int index = mPresenter.getList().indexOf(innerViewHolder.mMediaInfo);
            // 预取首位广告
            if (index <= 1) {
                requestNextAd(0);
            }
            // 预取下一条广告
            requestNextAd(index + 1);

        }
        //信息流广告
        if (holder instanceof AdViewHolder) {
            // Bottom-video ads in the first two list positions start on attach; later ones start
            // from checkVideoPlay once scrolling settles.
            if (holder instanceof FeedBottomVideoHolder) {
                //提前1条缓存
                mPresenter.requestFeedAd(false);
                FeedBottomVideoHolder bottomVideoHolder = (FeedBottomVideoHolder) holder;
                int index = mPresenter.getList().indexOf(bottomVideoHolder.adEntity);
                if (index <= 1) {
                    playAd(bottomVideoHolder);
                }
            } else if (holder instanceof FeedLeftImageHolder) {
                mPresenter.requestFeedAd(false);
            }

        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof InnerViewHolder) {
            InnerViewHolder innerViewHolder = (InnerViewHolder) holder;
            // The content player is released only if it is playing this row's video.
            if (mPlayerModel != null
                    && mPlayerModel.checkPlaying(innerViewHolder.mMediaInfo.getVideo_id()))
                mPlayerModel.release();
            // When the row handled by play() leaves the screen, needPlayHolder is cleared so
            // pending pre-roll callbacks and the post-roll callback do nothing, and both engines
            // are reset.
            if (holder == needPlayHolder) {
                needPlayHolder = null;
                if (preEngine != null) preEngine.reset();
                if (postEngine != null) postEngine.reset();
            }

        }
        if (holder instanceof FeedBottomVideoHolder) {
            FeedBottomVideoHolder bottomVideoHolder = (FeedBottomVideoHolder) holder;
            // The ad player is released only if it is playing this row's ad.
            if (mPlayerAdModel != null && mPlayerAdModel.isPlaying(bottomVideoHolder.adEntity))
                mPlayerAdModel.release();
        }
    }


    /**
     * Row chosen by play(); playHolder and the completion callback read it, and releasePlayer and
     * row detachment clear it.
     */
    public InnerViewHolder needPlayHolder;

    /**
     * 播放视频，首次播放前请求前贴广告
     */
    private void play(InnerViewHolder holder) {
        // Releasing first keeps at most one content or ad video active. It also clears
        // needPlayHolder, so the assignment must come after it.
        releasePlayer();
        needPlayHolder = holder;
        // The pre-roll engine and its listener are set up once. An error, time-out, skip or empty
        // result each continue into playHolder; onShow only defers to the base listener.
        if (preEngine == null) {
            preEngine = AdEngineFactory.getInstance().createPrePlayerEngine();
            preEngine.setAdListener(new YLAdSimpleListener() {
                @Override
                public void onError(int region, AdEntity adStrategyBean, String msg) {
                    playHolder();
                }

                @Override
                public void onTimeOver(int region, boolean isPlaying, AdEntity adStrategyBean) {
                    playHolder();
                }

                @Override
                public void onSkip(int region, boolean isPlaying, AdEntity adStrategyBean) {
                    playHolder();
                }

                @Override
                public void onShow(int region, boolean isPlaying, AdEntity strategyBean) {
                    super.onShow(region, isPlaying, strategyBean);
                }

                @Override
                public void onAdEmpty(int region, boolean isPlaying, AdEntity adStrategyBean) {
                    playHolder();
                }
            });
        }
        //已请求过前贴则直接播放，否则请求前贴
        if (holder != null && holder.mMediaInfo != null) {
            // The flag is set even while a pre-roll request is pending, so a second tap on the
            // same item releases the engines and plays the video at once.
            if (holder.mMediaInfo.isPreAD) {
                playHolder();
            } else {
                // Reset before every request so the engine starts from a clean state.
                preEngine.reset();
                preEngine.request(holder.adContainer);
            }
            holder.mMediaInfo.isPreAD = true;
        }
    }

    /**
     * 请求后贴
     */
    public IYLAdEngine<AdRelativeLayout> preEngine, postEngine;
    /**
     * playHolder adds this callback to each new content player alongside FeedConfig's callback; it
     * always returns true.
     */
    public UserCallback callback = new UserCallback() {
        @Override
        public boolean event(int event, PlayData data, int message) {
            // On completion a post-roll is requested at most once per MediaInfo, because isPostAD is
            // set right after the request. Nothing happens once the row has been detached and
            // needPlayHolder cleared.
            if (event == PlayerView.EVENT_COMPLETE && needPlayHolder != null) {
                if (postEngine == null) {
                    // Created lazily with no listener, so the end of a post-roll triggers nothing
                    // in this fragment.
                    postEngine = AdEngineFactory.getInstance().createPostPlayerEngine();
                }
                if (needPlayHolder.mMediaInfo != null) {
                    if (!needPlayHolder.mMediaInfo.isPostAD) {
                        postEngine.reset();
                        postEngine.request(needPlayHolder.adContainer);
                        needPlayHolder.mMediaInfo.isPostAD = true;
                    }
                }
            }
            return true;
        }
    };

    /**
     * 如果广告位没有广告，播放视频
     */
    public void playHolder() {
        // Reached from the pre-roll listener or directly from play(); it returns once the row was
        // detached or playback was released.
        if (needPlayHolder == null) return;
        // A new content player is bound to the row's player and still layouts; play() has already
        // released the previous one.
        mPlayerModel = new PlayerModel(needPlayHolder.mPlayerLayout, needPlayHolder.mStillLayout);
        mPlayerModel.play(needPlayHolder.mMediaInfo, FeedConfig.getInstance().getCallback());
        mPlayerModel.addUserCallBack(callback);
    }


    private void resumePlayer() {
        // Resuming requires the full isPageShow condition, whereas pausing is unconditional.
        if (!isPageShow())
            return;
        if (mPlayerModel != null) mPlayerModel.resume();
        if (mPlayerAdModel != null) mPlayerAdModel.resume();
        if (preEngine != null) preEngine.onResume();
        if (postEngine != null) postEngine.onResume();
    }

    private void pausePlayer() {
        if (mPlayerModel != null) mPlayerModel.pause();
        if (mPlayerAdModel != null) mPlayerAdModel.pause();
        if (preEngine != null) preEngine.onPause();
        if (postEngine != null) postEngine.onPause();
    }

    private void releasePlayer() {
        if (mPlayerModel != null) mPlayerModel.release();
        if (mPlayerAdModel != null) mPlayerAdModel.release();
        // The engines are destroyed but the fields keep them, so play() reuses the same objects
        // and resets them before each request.
        if (preEngine != null) preEngine.onDestroy();
        if (postEngine != null) postEngine.onDestroy();
        // Cleared so pre-roll callbacks still pending do not start content playback.
        needPlayHolder = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Must be stored before resumePlayer, which reads it through isPageShow.
        this.mIsHidden = hidden;
        if (hidden) { // 不在最前端界面，暂停
            pausePlayer();

        } else {
            resumePlayer();
        }
    }


    public boolean mIsHidden;//记录页面显示情况

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before pausing so a resume attempt from elsewhere fails isPageShow while paused.
        isResume = false;
        pausePlayer();
    }

    public boolean isResume;//页面是否生命周期Resume及显示


    @Override
    public void onResume() {
        super.onResume();
        // Set before resumePlayer, which checks it through isPageShow.
        isResume = true;
        resumePlayer();
    }

    @Override
    public void notifyDataChanged() {
        // Does nothing before the view and adapters exist.
        if (mLoadingView == null || mLoadMoreAdapter == null) return;
        mRefreshLayout.setVisibility(View.VISIBLE);
        mLoadingView.dismiss();
        mRefreshLayout.setRefreshing(false);
        // The full adapter refresh is deferred to a later loop turn through the fragment's
        // handler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoadMoreAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void showError(LoadingView.Type type) {
        // Requires the view to exist, since mRefreshLayout is used before the null checks.
        mRefreshLayout.setRefreshing(false);
        if (mLoadingView == null || mPresenter == null) return;
        // With no items, the list is hidden and a full-screen error is shown, NONET when no type
        // is given; otherwise the list stays and the error shows in the footer.
        if (mPresenter.getList() == null || mPresenter.getList().isEmpty()) {
            mRefreshLayout.setVisibility(View.GONE);
            if (type == null) type = LoadingView.Type.NONET;
            mLoadingView.show(type);
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mLoadingView.dismiss();
            mLoadMoreView.show(LoadMoreView.Type.NONET);
        }
    }

    /**
     * 回到顶部
     */
    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            // Jumps to the first item without a smooth-scroll animation.
            mRecyclerView.scrollToPosition(0);
        }
    }


    public FeedScrollListener getOnFeedScrollListener() {
        return feedScrollListener;
    }

    public void setOnFeedScrollListener(FeedScrollListener listener) {
        this.feedScrollListener = listener;
    }


    /**
     * Read in onCreateView, so a value set before the view exists still takes effect.
     */
    public boolean refreshEnable = true;

    /**
     * 设置下拉刷新可用
     */
    public void setSwipeRefreshEnable(boolean enable) {
        // With a view present, the change applies at once and a toast shows the new state;
        // otherwise it is applied at the next onCreateView.
        this.refreshEnable = enable;
        if (mRefreshLayout != null) {
            //toast 展示设置状态
            Toast.makeText(mRefreshLayout.getContext(), "下拉刷新：" + refreshEnable, Toast.LENGTH_SHORT).show();
            mRefreshLayout.setEnabled(enable);
        }


    }

    public boolean getSwipeRefreshEnable() {
        return refreshEnable;
    }

    public PlayerModel getPlayerModel() {
        return mPlayerModel;
    }

    public void refresh() {
        // Called by pull-to-refresh; the presenter calls notifyDataChanged or showError, which
        // stop the refreshing indicator.
        mPresenter.loadData(false, true);
    }
}
