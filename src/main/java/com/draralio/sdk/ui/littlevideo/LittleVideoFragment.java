/*
 * Shows a vertically paged feed of short videos and ads and plays the item that settles fully in
 * view. The list is held by the presenter and mixes MediaInfo videos with AdEntity ads, and the
 * RecyclerView snaps one item per page. play() releases the current players. On the next layout
 * pass it builds a PlayerModel for a video holder or a PlayerAdModel for an ad holder and starts
 * it. Resume, pause, hidden and visible-hint callbacks all check isPageShow() before starting or
 * resuming playback. The presenter drives list changes back through the notify methods, and scroll
 * state is tracked so that each settled swipe reports one user event.
 */
package com.draralio.sdk.ui.littlevideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.report.UserEvent;
import com.draralio.sdk.report.UserPage;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.core.littlevideo.LittleVideoAdViewHolder;
import com.draralio.sdk.ui.ad.core.relate.PlayerAdModel;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.comment.CommentManagerHelper;
import com.draralio.sdk.ui.comment.FragmentUtil;
import com.draralio.sdk.ui.comment.list.CommentFragment;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.ui.configs.ShareCallback;
import com.draralio.sdk.ui.configs.YLUIConfig;
import com.draralio.sdk.ui.download.YLAdDownloadService;
import com.draralio.sdk.uibase.ui.BaseFragment;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreView;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ViewHolder;
import com.draralio.sdk.uibase.ui.widget.LoadingView;
import com.draralio.sdk.uibase.ui.widget.TryCatchLinearLayoutManager;
import com.draralio.sdk.uibase.util.UiUtil;
import com.draralio.sdk.user.YLUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the contract's View, so the presenter calls back into it to change the list, and as the
 * adapter's window listener, so it hears when holders attach and detach.
 */
public class LittleVideoFragment extends BaseFragment implements LittleVideoContract.View, MultiAdapter.OnViewWindowListener {
    public static final String TAG = "LittleVideoFragment";

    public RecyclerView mRecycler;
    public SwipeRefreshLayout mRefreshLayout;
    public LoadingView mLoadingView;
    /**
     * Holds the item types; mLoadMoreAdapter wraps it, and the wrapper is what the RecyclerView
     * gets, so every change notification is sent to the wrapper.
     */
    public MultiAdapter mAdapter;
    public LoadMoreAdapter mLoadMoreAdapter;
    public LoadMoreView mLoadMoreView;
    public View mCommentParent;
    public Context mContext;
    /**
     * Null until the first video plays, and replaced on every video play. resumePlayer() takes
     * null as the cue to start from position 0.
     */
    public PlayerModel mPlayerModel;

    /**
     * Created fresh for each ad play and released together with mPlayerModel in releasePlayer().
     */
    public PlayerAdModel playerAdModel;
    public LittleVideoContract.Presenter mPresenter;
    public int mCurrentPosition; //当前停留页面
    /**
     * Set true in onResume and false in onPause; isPageShow() needs it.
     */
    public boolean isResume;
    /**
     * Starts true, so a host that never calls setUserVisibleHint still counts as visible.
     */
    public boolean isVisibleToUser = true;
    public Handler mHandler;
    public ShareCallback mShareCallback;
    public UserCallback mUserCallback;
    // 是否是隐藏fragment
    public boolean mIsHidden;
    /**
     * The list first handed to the presenter, taken from the arguments or copied from
     * LittleVideoActivity.
     */
    public LinearLayoutManager mLayoutManager;
    public ArrayList mOldList;

    /**
     * Counts swipes that actually produce a report; it is sent as the last field of each swipe
     * event.
     */
    public int swipeNum = 0;
    /**
     * lastPosition and lastTop together let the scroll listener tell a forward swipe from a
     * backward one.
     */
    public int lastPosition = 0;
    public int lastTop = 0;
    /**
     * Set by play() to the task id returned by the player and cleared after a swipe report, so
     * each playback yields at most one swipe report.
     */
    public String nowTaskID = "";

    public String cpID = "";
    /**
     * Video id currently bound to mPlayerModel; the deferred step in play() skips building a
     * player when it matches, and ad plays reset it to "".
     */
    public String nowVideoID = "";

    /**
     * Lets play() skip a restart when the same video id is already playing; cleared when a
     * deferred play is dropped.
     */
    public String lastVideoID = "";

    /**
     * Retry counter for the deferred step in play(); shared across calls and reset only after a
     * video player is built.
     */
    public int count = 0;

    /**
     * Must run after initViews(), since every listener here is attached to a view or adapter
     * created there.
     */
    private void initListener() {
        mAdapter.setViewWindowListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh calls loadData with (false, true); retry and refresh() use
                // (true, true), and load-more uses (false, false).
                mPresenter.loadData(false, true);
            }
        });

        mLoadMoreView.setClickLisener(new LoadMoreView.ClickListener() {
            @Override
            public void onClick() {
                // The footer shows LOADING before the request goes out, so the user sees the tap
                // took effect.
                mLoadMoreView.show(LoadMoreView.Type.LOADING);
                mPresenter.loadData(false,false);
            }
        });

        mLoadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                mLoadingView.show();
                mPresenter.loadData(true,true);
            }
        });

        // The wrapper decides when to ask for more, asking noData() and hasMoreData() to pick a
        // status and calling load(type) to draw the footer for that status.
        mLoadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadData(false,false);
            }

            @Override
            public boolean noData() {
                // A null list and an empty list both count as having no data.
                return mPresenter.getList() == null ||mPresenter.getList().size() <= 0;
            }
            @Override
            public boolean hasMoreData() {
                return mPresenter.hasMoreData();
            }
            @Override
            public void load(int type) {
                switch (type) {
                    case LoadMoreAdapter.STATUS_LOADING:
                        mLoadMoreView.show(LoadMoreView.Type.LOADING);
                        break;
                    case LoadMoreAdapter.STATUS_NO_DATA:
                        mLoadMoreView.show(LoadMoreView.Type.NODATA);
                        break;
                    case LoadMoreAdapter.STATUS_HIDE:
                        mLoadMoreView.dismiss();
                        break;
                    default:
                }
            }
        });
        mAdapter.setOnItemClickListener(new MultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                // Only video holders toggle here; taps are ignored whenever
                // CommentManagerHelper.canBack returns false for this fragment manager.
                if(!(viewHolder instanceof LittleVideoViewHolder.InnerViewHolder)) return;
                if(!CommentManagerHelper.canBack(getFragmentManager())){
                    return;
                }
                LittleVideoViewHolder.InnerViewHolder vh = (LittleVideoViewHolder.InnerViewHolder) viewHolder;
                if(mPlayerModel != null && vh.play != null){
                    // The play icon is shown while paused and hidden while playing, so it always
                    // matches the state after the toggle.
                    if(mPlayerModel.isPlaying()){
                        vh.play.setVisibility(View.VISIBLE);
                        mPlayerModel.pause();
                    }else{
                        vh.play.setVisibility(View.GONE);
                        mPlayerModel.resume();
                    }
                }
            }
        });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // One play attempt and at most one report per finished swipe.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){

                    // Posted so the snap has finished its layout. After PagerSnapHelper settles,
                    // the last completely visible item is the page on screen; play() gets isScroll
                    // = true.
                    mRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            int nowPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                            play(nowPosition,true);
                        }
                    });
                    // No report when the stored position is outside the list or nowTaskID is
                    // empty, meaning no playback has started since the last report.
                    if(mCurrentPosition < 0 || mCurrentPosition >= mPresenter.getList().size() || TextUtils.isEmpty(nowTaskID)){
                        return ;
                    }

                    // Direction uses the last partly visible item, which can differ from the
                    // position used to pick what to play.
                    int nowPosition = mLayoutManager.findLastVisibleItemPosition();

                    UserEvent event;

                    swipeNum++;

                    // For example, lastPosition 3 and nowPosition 4 gives SWIPE_NEXT and resets
                    // lastTop to 0; going from 4 back to 3 gives SWIPE_PRE and sets lastTop to 1.
                    if(nowPosition > lastPosition){

                        event = UserEvent.SWIPE_NEXT;
                        lastTop = 0;

                    }else if(nowPosition < lastPosition){

                        event = UserEvent.SWIPE_PRE;
                        lastTop = 1;

                    }else{

                        // The swipe returned to the same item, so the item's top offset is
                        // compared with lastTop instead. A larger top means the view sits lower,
                        // which counts as SWIPE_PRE.
                        View view = mLayoutManager.findViewByPosition(nowPosition);
                        if(view == null) return;

                        int top = view.getTop();
                        if(top > lastTop){
                            event = UserEvent.SWIPE_PRE;
                        }else{
                            event = UserEvent.SWIPE_NEXT;
                        }

                        // When lastTop is 0 the event is always SWIPE_NEXT. After a SWIPE_PRE,
                        // lastTop is 1, so a top of 0 gives NEXT and a top of 5 gives PRE.
                        if(lastTop == 0){
                            event = UserEvent.SWIPE_NEXT;
                        }

                        lastTop = top;
                    }

                    lastPosition = nowPosition;

                    YLReport.instance().reportUserEvent(UserPage.PPLAY,event,nowTaskID,cpID,nowVideoID,swipeNum);
                    // Clearing the id stops later idle states from reporting again until play()
                    // stores a new task id.
                    nowTaskID = "";

                }
            }
        });
    }

    /**
     * Builds the paging list, the adapters and every holder listener; onCreateView runs it before
     * initListener because that method needs mAdapter, mLoadMoreView and the other views.
     */
    private void initViews(View root) {
        mCommentParent = root.findViewById(R.id.parent_comment);
        mRefreshLayout = root.findViewById(R.id.refresh_layout);
        mRecycler = root.findViewById(R.id.rv_video);
        mLayoutManager = new TryCatchLinearLayoutManager(mContext);
        mRecycler.setLayoutManager(mLayoutManager);
        mRecycler.setHasFixedSize(true);
        // Prefetching two items lets the next page be bound before the user reaches it.
        mLayoutManager.setItemPrefetchEnabled(true);
        mLayoutManager.setInitialPrefetchItemCount(2);
        new PagerSnapHelper().attachToRecyclerView(mRecycler); //RecyclerView 的滚动类似ViewPager效果
        mLoadingView = root.findViewById(R.id.loading_view);
        // Hidden at first; shown only by retry or by showError().
        mLoadingView.dismiss();
        mAdapter = new MultiAdapter();

        // A holder configured in LittleVideoConfig takes the place of the default one.
        LittleVideoViewHolder littleVideoViewHolder = LittleVideoConfig.getInstance().getViewHolder();
        if(littleVideoViewHolder == null){
            littleVideoViewHolder = new LittleVideoViewHolder();
        }
        littleVideoViewHolder.setLayoutManager(mLayoutManager);
        // Tells any external comment callback first, then shows the comment container and fills it
        // with a new CommentFragment for the tapped video's id.
        littleVideoViewHolder.setCommentListener(new LittleVideoViewHolder.LittleVideoCommentListener() {
            @Override
            public void onClickComment(MediaInfo mediaInfo) {
                if(LittleVideoConfig.getInstance().getCommentCallback() != null){
                    LittleVideoConfig.getInstance().getCommentCallback().onCommentClick(mediaInfo.getVideo_id());
                }
                mCommentParent.setVisibility(View.VISIBLE);
                CommentFragment commentFragment = CommentFragment.newInstance(mediaInfo.getVideo_id());
                commentFragment.setCommentType(LittleVideoConfig.getInstance().getCommentType().getValue());
                FragmentUtil.replace(R.id.parent_comment,getFragmentManager(),commentFragment);
            }
        });
        littleVideoViewHolder.setOnLikeViewListener(new LittleVideoViewHolder.OnLikeViewListener() {
            @Override
            public void onDoubleClick(final MediaInfo mediaInfo, final LittleVideoViewHolder.InnerViewHolder holder, final int position) {
                // Double tap reports DOUBLE_CLICK_PLAYER. A user who is not logged in only gets
                // the like flag set locally, with no count change and no server call.
                if (mediaInfo == null)
                    return;
                String sCPID = "";
                if (mediaInfo.getProvider() != null) {
                    sCPID = mediaInfo.getProvider().getId();
                }
                YLReport.instance().reportUserEvent(UserPage.PPLAY, UserEvent.DOUBLE_CLICK_PLAYER, mediaInfo.getTaskID(), sCPID, mediaInfo.getVideo_id(), 0);
                if (!YLUser.getInstance().isLogin()) {
                    if (!mediaInfo.isLike()) {
                        mediaInfo.setIsLike(1);
                        holder.updateInfo(mediaInfo);
                    }
                    return;
                }
                ((LittleVideoPresenter) mPresenter).likeVideo(mediaInfo, position, new LittleVideoModel.LikeCallBack() {
                    @Override
                    public void likeCallBack(int position, MediaInfo mediaInfo) {
                        holder.updateInfo(mediaInfo);
                        MemoryCache.getInstance().put(mediaInfo.getVideo_id(), mediaInfo);
                    }
                });
            }

            @Override
            public void onSingleClick(final RecyclerView.ViewHolder holder, int position) {

                // Posted so the toggle runs after the current touch handling has finished.
                mRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!(holder instanceof LittleVideoViewHolder.InnerViewHolder)) return;
                        if(!CommentManagerHelper.canBack(getFragmentManager())){
                            return;
                        }
                        final LittleVideoViewHolder.InnerViewHolder vh = (LittleVideoViewHolder.InnerViewHolder) holder;
                        if(mPlayerModel != null && vh.play != null){
                            if(mPlayerModel.isPlaying()){
                                vh.play.setVisibility(View.VISIBLE);
                                mPlayerModel.pause();
                            }else{
                                vh.play.setVisibility(View.GONE);
                                // When resume() returns false there is nothing to resume, so a new
                                // play starts from the holder's own media info with a fresh
                                // callback.
                                boolean successResume = mPlayerModel.resume();
                                if(!successResume && vh.mediaInfo != null)
                                    mPlayerModel.play(vh.mediaInfo, new InnerUserCallback(vh));
                            }
                        }
                        // The provider id stays "" when the video has no provider; CLICK_PLAYER is
                        // reported after every toggle.
                        String cpId = "";
                        if (vh.mediaInfo.getProvider() != null) {
                            cpId = vh.mediaInfo.getProvider().getId();
                        }
                        YLReport.instance().reportUserEvent(UserPage.PPLAY, UserEvent.CLICK_PLAYER, vh.mediaInfo.getTaskID(),cpId , vh.mediaInfo.getVideo_id(), 0);
                    }
                });
            }
        });

        littleVideoViewHolder.setHeartListener(new LittleVideoViewHolder.LittleVideoLikeListener() {
            @Override
            public void onClickLike(final MediaInfo mediaInfo, final LittleVideoViewHolder.InnerViewHolder holder, final int position) {
                if (mediaInfo == null)
                    return;
                // Updates the holder at once with a temporary MediaInfo, then lets the server
                // result overwrite it. For example, like_num 10 while not liked shows 11 and liked
                // straight away.
                MediaInfo info = new MediaInfo();
                if (mediaInfo.isLike()) {
                    info.setIsLike(0);
                    info.setLike_num(mediaInfo.getLike_num() - 1);
                } else {
                    info.setIsLike(1);
                    info.setLike_num(mediaInfo.getLike_num() + 1);
                }
                // The comment count is copied so the temporary object does not show a changed
                // comment number.
                info.setComment_num(mediaInfo.getComment_num());
                holder.updateInfo(info);
                ((LittleVideoPresenter) mPresenter).likeVideo(mediaInfo, position, new LittleVideoModel.LikeCallBack() {
                    @Override
                    public void likeCallBack(int position, MediaInfo mediaInfo) {
                        holder.updateInfo(mediaInfo);
                        MemoryCache.getInstance().put(mediaInfo.getVideo_id(), mediaInfo);
                    }
                });
            }
        });
        // Registered before the ad holder; each registered holder type renders its matching items
        // in the mixed list.
        mAdapter.register(littleVideoViewHolder);

        LittleVideoAdViewHolder adViewHolder = new LittleVideoAdViewHolder();
        // Double taps on ads do nothing; a single tap pauses a playing ad or otherwise continues
        // it.
        adViewHolder.setOnLikeViewListener(new LittleVideoAdViewHolder.OnLikeViewListener() {
            @Override
            public void onDoubleClick(LittleVideoAdViewHolder.InnerViewHolder holder, int position) {}

            @Override
            public void onSingleClick(RecyclerView.ViewHolder holder, int position) {
                if(!(holder instanceof LittleVideoAdViewHolder.InnerViewHolder)) return;
                if(playerAdModel == null) return;
                if(playerAdModel.isMediaPlaying()){
                    playerAdModel.pause();
                    ((LittleVideoAdViewHolder.InnerViewHolder)holder).play.setVisibility(View.VISIBLE);
                }else{
                    ((LittleVideoAdViewHolder.InnerViewHolder)holder).play.setVisibility(View.INVISIBLE);
                    // A finished ad goes back through play(), which builds a new PlayerAdModel.
                    // The same-position early return in play() only applies to MediaInfo items, so
                    // it does not block ads.
                    if(playerAdModel.isComplete()){
                        play(position,false);
                    }else{
                        playerAdModel.resume();
                    }
                }
            }
        });
        // The replay button restarts the holder's ad on the existing ad player; other views in the
        // holder are ignored here.
        adViewHolder.setOnLookListener(new LittleVideoAdViewHolder.OnLookListener() {
            @Override
            public void onClick(View view, LittleVideoAdViewHolder.InnerViewHolder holder, int position) {
                if(view.getId() == R.id.replay && playerAdModel != null){
                    playerAdModel.play(holder.adEntity,false);
                }
            }
        });
        mAdapter.register(adViewHolder);
        mLoadMoreView = new LoadMoreView(mContext);
        // The load-more wrapper adds the footer view after the feed items, with a preload count of
        // 2.
        mLoadMoreAdapter = new LoadMoreAdapter(mAdapter, mLoadMoreView);
        mLoadMoreAdapter.setPreLoadNum(2);
    }

    /**
     * RecyclerView throws if notified while it is computing layout, so in that case the
     * notification is posted to run after the layout.
     */
    @Override
    public void notifyItemInsert(final int position) {
        // Returns early when the view has not been created yet, because mRecycler is only set in
        // initViews().
        if(mRecycler == null) return;
        if(!mRecycler.isComputingLayout()) {
            mLoadMoreAdapter.notifyItemInserted(position);
        }else{
            mRecycler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreAdapter.notifyItemInserted(position);
                }
            });
        }
    }

    @Override
    public void notifyItemChange(final int position) {
        // Same deferral as the other notify methods; positions are indexes into the presenter's
        // list, sent through the wrapper.
        if(mRecycler == null) return;
        if(!mRecycler.isComputingLayout()){
            mLoadMoreAdapter.notifyItemChanged(position);
        }else{
            mRecycler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public void notifyItemRangeInsert(final int positionStart, final int itemCount) {
        // Inserts a block of itemCount items starting at positionStart, with the same posting rule
        // during layout.
        if(mRecycler == null) return;
        if(!mRecycler.isComputingLayout()){
            mLoadMoreAdapter.notifyItemRangeInserted(positionStart,itemCount);
        }else{
            mRecycler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreAdapter.notifyItemRangeInserted(positionStart,itemCount);
                }
            });
        }

    }

    /**
     * Not part of the contract; onNoAD uses it after dropping a failed ad from the list.
     */
    public void notifyItemRemove(final int position) {
        if(mRecycler == null) return;
        if(!mRecycler.isComputingLayout()){
            mLoadMoreAdapter.notifyItemRemoved(position);
        }else{
            mRecycler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreAdapter.notifyItemRemoved(position);
                }
            });
        }

    }

    @Override
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void notifyDataChanged() {
        // A null refresh layout means the view is not created yet, so there is nothing to update.
        if(mRefreshLayout == null){
            return;
        }
        // Any refresh spinner stops before the full rebind.
        mRefreshLayout.setRefreshing(false);
        if(!mRecycler.isComputingLayout()){
            mLoadMoreAdapter.notifyDataSetChanged();
        }else{
            mRecycler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadMoreAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Does nothing; the presenter is built directly in onActivityCreated.
     */
    @Override
    public void setPresenter(LittleVideoContract.Presenter presenter) {
    }

    /**
     * Builds the presenter, fills its list from one of two sources, attaches the adapters and then
     * always starts a first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHandler = new Handler();
        // Casts the attached context to Activity, so the fragment has to be hosted directly by an
        // Activity.
        mPresenter = new LittleVideoPresenter((Activity) mContext, this);

        String pageFrom = "";

        Bundle bundle = getArguments();
        if (bundle != null) {
            pageFrom = getArguments().getString("FROM_PAGE");
            // A missing FROM_PAGE becomes "", so the equals check below cannot throw.
            if (pageFrom == null) {
                pageFrom = "";
            }
            if (pageFrom.equals(LittleVideoPresenter.FROM_CP_DETAIL)) {
                // In the creator-detail flow pull-to-refresh is turned off, and the list is a new
                // copy of LittleVideoActivity.videoList, so later list changes leave that static
                // list alone.
                mRefreshLayout.setEnabled(false);
                ArrayList arrayList = new ArrayList();
                if(LittleVideoActivity.videoList != null){
                    arrayList.addAll(LittleVideoActivity.videoList);
                }
                mOldList = arrayList;
                mPresenter.setList(mOldList);
                // Every MediaInfo in the copied list gets prid "10"; other items are left as they
                // are.
                for (Object item:arrayList) {
                    if(item != null && item instanceof MediaInfo){
                        MediaInfo mediaInfo = (MediaInfo) item;
                        mediaInfo.setPrid("10");
                    }
                }
                // The presenter also takes the activity's page number and creator id along with
                // the page source.
                if (mPresenter instanceof LittleVideoPresenter) {
                    ((LittleVideoPresenter)mPresenter).setPageFrom(pageFrom);
                    ((LittleVideoPresenter)mPresenter).setNowPage(LittleVideoActivity.nowPage);
                    ((LittleVideoPresenter)mPresenter).setCpId(LittleVideoActivity.cpId);
                }
            } else {
                // Otherwise a "list" argument is used only when it is an ArrayList.
                Object list = getArguments().get("list");
                if (list != null && list instanceof ArrayList) {
                    mOldList = (ArrayList) list;
                    mPresenter.setList(mOldList);
                }
            }
        }
        mAdapter.set(mPresenter.getList());
        mRecycler.setAdapter(mLoadMoreAdapter);

        if (mPresenter instanceof LittleVideoPresenter) {
            if(pageFrom.equals(LittleVideoPresenter.FROM_CP_DETAIL)) {
                // Jumps to the item the user opened and plays it after layout, because its holder
                // does not exist until then.
                mRecycler.scrollToPosition(LittleVideoActivity.nowPosition);
                mLoadingView.dismiss();
                mRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        play(LittleVideoActivity.nowPosition, false);
                    }
                });
            }
        }

        //来自CpDetailActivity时也从头开始加载
        mPresenter.loadData(true, true);
    }

    /**
     * All four must hold: resumed, user-visible hint, Fragment.isVisible(), and not hidden through
     * onHiddenChanged.
     */
    private boolean isPageShow(){
        return isResume && isVisibleToUser && isVisible() && !mIsHidden;
    }

    public static LittleVideoFragment newInstance() {
        return new LittleVideoFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building views, the presenter and toasts; onActivityCreated later casts it to
        // Activity.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must come before initListener, since the listeners attach to objects it
        // creates.
        View view = inflater.inflate(R.layout.yl_fragment_little_video, container, false);
        initViews(view);
        initListener();
        final View v = view;
        view.post(new Runnable() {
            @Override
            public void run() {
                // Once laid out, if no ad size has been configured (width below 1), the view's own
                // size in dp is stored as the ad size; a zero-sized view is skipped.
                int[] adSize = LittleVideoConfig.getInstance().getAdSize();
                if(adSize[0] <1 && v.getWidth() !=0 && v.getHeight() != 0){
                    YLUIConfig.getInstance().setlittleAdSize(UiUtil.px2dip(v.getContext(),v.getWidth()),
                            UiUtil.px2dip(v.getContext(),v.getHeight()));
                }
            }
        });
        if(getActivity() != null){
            // Starts YLAdDownloadService whenever the view is created and an Activity is present.
            getActivity().startService(new Intent(getActivity(), YLAdDownloadService.class));
        }
        return view;
    }

    /**
     * The list goes into the arguments as a Serializable, so its elements must be serializable for
     * the arguments to be saved.
     */
    public static Fragment newInstance(ArrayList list) {
        Fragment fragment = new LittleVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * FROM_PAGE is compared with LittleVideoPresenter.FROM_CP_DETAIL in onActivityCreated to pick
     * the list source.
     */
    public static Fragment newInstance(ArrayList list, String fromPage) {
        Fragment fragment = new LittleVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        bundle.putString("FROM_PAGE", fromPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pauses whichever of the two players exists, without checking visibility.
     */
    public void pausePlayer(){
        if(mPlayerModel != null){
            mPlayerModel.pause();
        }
        if(playerAdModel != null){
            playerAdModel.pause();
        }
    }

    /**
     * Does nothing unless the page is showing. If no video player exists yet, it starts with
     * play(0), whose deferred step rereads the real visible page.
     */
    public void resumePlayer(){
        if(!isPageShow()) return;

        if(mPlayerModel != null){
            mPlayerModel.resume();
        }else{
            play(0,false);
        }
        if(playerAdModel != null){
            playerAdModel.resume();
        }
    }

    /**
     * play() calls this before building new players, so old audio stops even when the deferred
     * step gives up.
     */
    private void releasePlayer(){
        if(mPlayerModel != null){
            mPlayerModel.release();
        }
        if(playerAdModel != null){
            playerAdModel.release();
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mIsHidden has to be stored before resumePlayer runs, because isPageShow() reads it.
        this.mIsHidden = hidden;
        if (hidden) {
            if (mPlayerModel != null) {
                // The video player's need-play flag is cleared before pausing, the same as in
                // onPause.
                mPlayerModel.setNeedPlay(false);
            }
            pausePlayer();
        } else {
            resumePlayer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Before onResume, isResume is false, so a hint that arrives early only pauses.
        if(!isPageShow()){
            pausePlayer();
        }else{
            resumePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        if (mPlayerModel != null) {
            mPlayerModel.setNeedPlay(false);
        }
        // Runs on every pause, so a backgrounded page never keeps playing.
        pausePlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases both players, then calls destroy() on every AdEntity still in the list.
        releasePlayer();
        List list = mPresenter.getList();
        if(list != null){
            for(Object item:list){
                if(item instanceof AdEntity){
                    ((AdEntity)item).destroy();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // isResume is set first, since resumePlayer checks it through isPageShow().
        resumePlayer();
    }
    @Override
    public void showError(LoadingView.Type type) {
        if (mLoadingView == null) {
            return;
        }
        mRecycler.setVisibility(View.VISIBLE);
        mRefreshLayout.setRefreshing(false);
        type = type == null ? LoadingView.Type.NONET : type;
        if (!mPresenter.getList().isEmpty() && LoadingView.Type.NONET == type) {
            //列表已有数据且无网络
            mLoadMoreView.show(LoadMoreView.Type.NONET);
        } else {
            //其余情况显示加载状态
            mLoadingView.show(type);
            // In every other case the full-page loading view shows the type, and the list is
            // hidden unless the type is DISMISS. NONET also shows a toast.
            if (!LoadingView.Type.DISMISS.equals(type)) {
                mRecycler.setVisibility(View.GONE);
            }
        }
        if (LoadingView.Type.NONET == type) {
            ToastUtil.show(mContext, R.string.yl_ub_fail_data);
        }
    }

    /**
     * Chooses the item to play, releases the current players and builds the new player on the next
     * layout pass. It also asks the presenter to preload the item after pos.
     */
    @Override
    public void play(final int pos, final boolean isScroll) {
        if(!isPageShow()) return;
        // -1 is what the layout manager returns when no item is fully visible, such as mid-scroll,
        // so nothing plays.
        if(pos == -1) return;

        if(mPresenter.getList().size() <= pos){
            return;
        }
        // Skips the call when this position is already bound to a player holding the very same
        // MediaInfo object.
        if(mCurrentPosition != -1 && mCurrentPosition == pos) {
            if (mPresenter.getList().size() > mCurrentPosition) {
                Object item = mPresenter.getList().get(mCurrentPosition);
                if (item instanceof MediaInfo) {
                    if (mPlayerModel != null && mPlayerModel.getmLastMediaInfo() == item) return;
                }
            }
        }
        mCurrentPosition = pos;
        Object item = mPresenter.getList().get(mCurrentPosition);
        if(item instanceof MediaInfo){
            // Skips when this video id is the last one started and is still playing; otherwise it
            // records the id.
            if(lastVideoID.equals(((MediaInfo) item).getVideo_id()) && mPlayerModel != null && mPlayerModel.isPlaying()  )
                return;

            lastVideoID = ((MediaInfo)item).getVideo_id();
        }
        // The release happens before the post, so the old player stops even if the deferred step
        // returns early.
        releasePlayer();
        mRecycler.post(new Runnable() {
            @Override
            public void run() {
                //防止滑动过程中可见的无用刷新
                if(!isPageShow()){
                    // Clearing the id means a later call for the same video is not blocked by the
                    // check above.
                    lastVideoID = "";
                    return;
                }
                // Position 0 is reread from the layout manager. If resumePlayer asked for 0 while
                // page 5 is showing, page 5 is the one played.
                if(mCurrentPosition == 0){
                    RecyclerView.LayoutManager layoutManager = mRecycler.getLayoutManager();
                    if(layoutManager != null){
                        mCurrentPosition = ((LinearLayoutManager)layoutManager).findLastCompletelyVisibleItemPosition();
                    }
                }
                if(mCurrentPosition == -1) return;
                RecyclerView.ViewHolder viewHolder = mRecycler.findViewHolderForAdapterPosition(mCurrentPosition);
                if(viewHolder == null){
                    viewHolder = mRecycler.findViewHolderForPosition(mCurrentPosition);
                }
                // 此时 viewHolder 可能还无效，无效时重新获取，最多重试3次
                if(viewHolder instanceof ViewHolder){
                    // Each retry goes back into play() in full, releasing and preloading again.
                    // After three retries the current holder is used as it is.
                    if(count < 3) {
                        count++;
                        play(pos, isScroll);
                        return;
                    }
                }

                Object item = mPresenter.getList().get(mCurrentPosition);

                if(viewHolder instanceof LittleVideoViewHolder.InnerViewHolder && item instanceof MediaInfo){
                    final LittleVideoViewHolder.InnerViewHolder vh = (LittleVideoViewHolder.InnerViewHolder) viewHolder;
                    final MediaInfo info = (MediaInfo) item;
                    // A matching nowVideoID means a player was already built for this video, so no
                    // second one is created.
                    if (nowVideoID.equals(info.getVideo_id())) return;
                    // The player draws into this holder's layouts, and its mobile-network notice
                    // is passed on to the holder.
                    mPlayerModel = new PlayerModel(vh.playerLayout, vh.stillLayout);
                    mPlayerModel.setOnMobileListener(new PlayerView.OnMobileListener() {
                        @Override
                        public void isMobileShow(boolean isShow) {
                            vh.isMobileShow(isShow);
                        }
                    });
                    count = 0;

                    // The returned task id is stored both on the MediaInfo and in nowTaskID, so
                    // the next settled swipe can report it.
                    nowTaskID = mPlayerModel.play(info, new InnerUserCallback(vh));
                    info.setTaskID(nowTaskID);

                    // cpID keeps its previous value when this video has no provider.
                    if (info.getProvider() != null) {
                        cpID = info.getProvider().getId();
                    }
                    nowVideoID = info.getVideo_id();

                }else{
                    if(viewHolder instanceof LittleVideoAdViewHolder.InnerViewHolder){
                        final LittleVideoAdViewHolder.InnerViewHolder vh = (LittleVideoAdViewHolder.InnerViewHolder) viewHolder;
                        // Each ad play builds its own PlayerAdModel, hides the holder's look UI
                        // and starts its animation; the listener keeps the play icon in step with
                        // the ad's state.
                        playerAdModel = new PlayerAdModel(vh.layoutPlayer,vh.viewStub,vh.viewStill);
                        playerAdModel.play(vh.adEntity,false);
                        vh.hideLookUI();
                        vh.beginAnim();
                        playerAdModel.setOnPlayerListener(new PlayerAdModel.OnPlayerListener() {
                            @Override
                            public void onPrepared(long sourceDuration) {

                                vh.play.setVisibility(View.GONE);
                            }

                            @Override
                            public void onTimePosition(long position, long remain) {

                            }
                            @Override
                            public void onPause() {

                                vh.play.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onResume() {

                                vh.play.setVisibility(View.GONE);
                            }

                            @Override
                            public void onComplete() {
                                // When the ad finishes, the cover and look UI come back, and the
                                // replay button is handled by the look listener in initViews.
                                vh.play.setVisibility(View.VISIBLE);
                                vh.showCover();
                                vh.showLookUI();
                            }
                        });
                    }
                    // Cleared for ads and for holders that match neither type, so the video shown
                    // before is not blocked by the nowVideoID check when the user returns to it.
                    nowVideoID = "";
                }
            }
        });

        // Runs straight away on each call, before the posted step.
        mPresenter.preload(pos + 1);
    }

    /**
     * Does nothing at the last item. Otherwise it scrolls by the bottom edge of the first visible
     * view, which brings the next page to the top; the scroll listener then plays it once the
     * scroll stops.
     */
    public void playNext(){
        if(mLayoutManager != null && mPresenter != null){
            if(mCurrentPosition + 1 >= mPresenter.getList().size()) return;
            int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
            View view = mLayoutManager.findViewByPosition(firstPosition);
            if(view == null) return;
            int bottom = view.getBottom();
            // For example, a first view with top -200 and height 1920 has bottom 1720, so the list
            // scrolls 1720 pixels.
            mRecycler.smoothScrollBy(0, bottom, new AccelerateDecelerateInterpolator());
        }
    }

    /**
     * Called on every player info event, but preloads at most once per PlayData because of the
     * hasPreload flag.
     */
    private void preloadNextVideo(PlayData data){
        if(mCurrentPosition >= mPresenter.getList().size() || data == null || data.isHasPreload()){
            return;
        }
        //默认2s绝对不会读完一个视频
        if(data.getCurrentPos() < 2000L){
            return;
        }
        int next = mCurrentPosition + 1;
        if(next < 0 || next > mPresenter.getList().size() - 1) return;
        Object object = mPresenter.getList().get(next);
        // Skips ads and other items until the first MediaInfo or null. With current 3, an ad at 4
        // and a video at 5, item 5 is preloaded.
        for(; next < mPresenter.getList().size(); next++){
            object = mPresenter.getList().get(next);
            if(object == null || object instanceof MediaInfo){
                break;
            }
        }
        if(next >= mPresenter.getList().size()) return;
        HttpProxy.getInstance().preLoad((MediaInfo) object);
        data.setHasPreload(true);
    }

    /**
     * Returns this for chaining. The callback sees every player event first and can consume it.
     */
    public LittleVideoFragment setUserCallBack(UserCallback userCallBack) {
        mUserCallback = userCallBack;
        return this;
    }

    /**
     * Does nothing before the presenter and view exist; otherwise it shows the spinner and reloads
     * with (true, true).
     */
    public void refresh(){
        if(mPresenter != null && mRefreshLayout != null){
            mRefreshLayout.setRefreshing(true);
            mPresenter.loadData(true,true);
        }
    }

    /**
     * For a video holder, refreshes its like state and requests the feed ad that follows it. For
     * an ad holder, marks it attached and reports it shown.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

        if (holder instanceof LittleVideoViewHolder.InnerViewHolder) {
            final LittleVideoViewHolder.InnerViewHolder viewHolder = (LittleVideoViewHolder.InnerViewHolder) holder;
            ((LittleVideoPresenter) mPresenter).checkLike((MediaInfo) viewHolder.heart.getTag(), holder.getAdapterPosition(), new LittleVideoModel.LikeCallBack() {
                @Override
                public void likeCallBack(int position, MediaInfo mediaInfo) {
                    viewHolder.updateInfo(mediaInfo);
                }
            });
            // The holder's index is found with indexOf. An index of 1 or less also requests the ad
            // at 0; for example, index 4 requests item 5 only if it is an AdEntity.
            int next = mPresenter.getList().indexOf(viewHolder.mediaInfo);
            if(next<=1){
                requestNextAd(0);
            }
            requestNextAd(next+1);

            // A video can carry its own AdEntity as extra data, which gets a text ad request.
            Object extra = viewHolder.mediaInfo.getExtraEntity();
            if (extra instanceof AdEntity) {
                mPresenter.requestTextAd((AdEntity) extra);
            }
        }

        if (holder instanceof LittleVideoAdViewHolder.InnerViewHolder) {
            LittleVideoAdViewHolder.InnerViewHolder viewHolder = (LittleVideoAdViewHolder.InnerViewHolder) holder;
            viewHolder.setViewAttach(true);
            AdReport.getInstance().reportShowOld(viewHolder.adEntity,holder.itemView);
        }
    }


    /**
     * Requests a feed ad only for an in-range AdEntity item; any other item or index is ignored.
     */
    private void requestNextAd(int position) {
        if(position >= mPresenter.getList().size()) return;
        if(position < 0) return;
        Object object = mPresenter.getList().get(position);
        if( object == null || !(object instanceof AdEntity))
            return;
        mPresenter.requestFeedAd((AdEntity)object);
    }

    /**
     * Only ad holders track attachment; video holders need nothing on detach.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof LittleVideoAdViewHolder.InnerViewHolder) {
            ((LittleVideoAdViewHolder.InnerViewHolder) holder).setViewAttach(false);
        }
    }

    /**
     * An ad that got no fill is removed, and every later AdEntity is renumbered to its new index.
     * For example, after removing index 6, an ad at 9 gets position 8.
     */
    @Override
    public void onNoAD(AdEntity entity) {
        final List list = mPresenter.getList();
        if(list == null) return;
        final int index = list.indexOf(entity);
        if(index>=0){
            Object o = list.remove(index);
            if(o!= null) {
                notifyItemRemove(index);
                int size = list.size();
                for(int i=index;i<size;i++){
                    Object item = list.get(i);
                    if(item instanceof AdEntity){
                        ((AdEntity) item).setPosition(i);
                    }
                }
            }
            // Removal can move a video into the visible page, so after 200 ms the fully visible
            // item is played if it is a MediaInfo.
            mRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int pos = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    if( pos > -1 && pos < list.size() && list.get(pos) instanceof MediaInfo){
                        play(pos,false);
                    }
                }
            },200);
        }
    }

    /**
     * One instance per video play, bound to the holder it updates; it always returns false unless
     * the external callback consumed the event.
     */
    public class InnerUserCallback implements UserCallback{
        public final LittleVideoViewHolder.InnerViewHolder holder;

        public InnerUserCallback(LittleVideoViewHolder.InnerViewHolder vh) {
            this.holder = vh;
        }

        @Override
        public boolean event(int event, final PlayData data, int loop) {
            if (mUserCallback != null) {
                boolean isPreEvent = mUserCallback.event(event, data, loop);
                // When the external callback returns true, the event is consumed and none of the
                // handling below runs.
                if (isPreEvent) {
                    return true;
                }
            }
            switch (event) {
                case PlayerView.EVENT_INFO:
                    // The still cover is hidden once video rendering starts, and each info event
                    // also checks for a next-video preload.
                    if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == data.getWhat()) {
                        holder.stillLayout.setVisibility(View.GONE);
                    }
                    preloadNextVideo(data);
                    break;
                case PlayerView.EVENT_START:
                    // A start that lands while the page is not showing, such as a load finishing
                    // after the user left, is paused at once.
                    if(!isPageShow()){
                        pausePlayer();
                    }
                    break;
                case PlayerView.EVENT_PAUSE:
                    holder.play.setVisibility(View.VISIBLE);
                    break;
                case PlayerView.EVENT_COMPLETE:
                    if (mPlayerModel != null) {
                        // Shows the still cover and then replays whichever player mPlayerModel
                        // holds when the post runs, so videos loop.
                        holder.stillLayout.setVisibility(View.VISIBLE);
                        holder.stillLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mPlayerModel.replay();
                            }
                        });
                    }
                    break;
                case PlayerView.EVENT_RESUME:
                    holder.play.setVisibility(View.GONE);
                    break;
                case PlayerView.EVENT_FIRST_FRAME:
                    // The first frame also hides the still cover, which covers players that signal
                    // this event instead of rendering start.
                    holder.stillLayout.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    }
}
