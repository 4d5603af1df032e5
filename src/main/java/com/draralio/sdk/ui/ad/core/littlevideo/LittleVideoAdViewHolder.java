/*
 * Binds one ad as a full-screen item in a vertical video feed. Each bind first resets the texts,
 * images, overlays and video view a recycled holder may still show. For an ad with materials it
 * then picks one of four layouts: an ad view around a TTFeedAd with title, subtitle and detail
 * link; another ad view with those texts hidden; an ad with no ad view that has a video, played in
 * LittleAdVideoUiView; or one with no ad view and no video, shown through the click view. Click
 * listeners on the cover and click view are attached once when the holder is created and read
 * holder.adEntity at click time, so binding must keep that field current. Taps and double taps on
 * the video, and presses of the replay button, are passed out through OnLikeViewListener and
 * OnLookListener with the holder's adapter position.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.report.AdReportBody;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.view.LittleAdVideoUiView;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.ui.widget.LikeView;
import com.draralio.sdk.uibase.util.ImageLoader;

public class LittleVideoAdViewHolder extends ItemViewHolder<AdEntity, LittleVideoAdViewHolder.InnerViewHolder> {

    /**
     * Read by the replay button at click time, so a listener set after holders exist still
     * applies.
     */
    public OnLookListener onLookListener;
    public OnLikeViewListener onLikeViewListener;

    /**
     * 设置双击IMG
     */
    private void setLittleVideoData(final InnerViewHolder holder, AdEntity adEntity) {
        // Called only for ads that have no ad view but have a video. A double tap marks the video
        // liked before notifying the listener, while a single tap is only forwarded;
        // getAdapterPosition is read at tap time and may be NO_POSITION if the item has left the
        // adapter.
        holder.littleVideoUiView.setAdEntity(adEntity);
        holder.littleVideoUiView.setDoubleLikeListener(new LikeView.OnGestureListener() {
            @Override
            public void onDoubleClick() {
                holder.littleVideoUiView.setLike(true);
                if (LittleVideoAdViewHolder.this.onLikeViewListener != null) {
                    onLikeViewListener.onDoubleClick(holder, holder.getAdapterPosition());
                }
            }

            @Override
            public void onSingleClick() {

                if (LittleVideoAdViewHolder.this.onLikeViewListener != null) {
                    onLikeViewListener.onSingleClick(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    public void setOnLikeViewListener(OnLikeViewListener listener) {
        this.onLikeViewListener = listener;
    }

    public void setOnLookListener(OnLookListener listener) {
        this.onLookListener = listener;
    }

    /**
     * Called when the replay button is pressed, after the look overlay and play icon have been
     * hidden.
     */
    public interface OnLookListener {
        void onClick(View view, InnerViewHolder viewHolder, int position);
    }

    public interface OnLikeViewListener {
        void onSingleClick(RecyclerView.ViewHolder viewHolder, int position);

        void onDoubleClick(InnerViewHolder viewHolder, int position);
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, AdEntity adEntity) {
        holder.adEntity = adEntity;
        // The reset runs before the empty check, so a recycled holder shows no texts, images or
        // overlays from a previous ad, and an empty ad leaves them blank.
        holder.cover.setImageDrawable(null);
        holder.lookContainer.setVisibility(View.GONE);
        holder.play.setVisibility(View.INVISIBLE);
        holder.title.setText("");
        holder.desc.setText("");
        holder.lookTitle.setText("");
        holder.lookDes.setText("");
        holder.lookImage.setImageDrawable(null);
        holder.clickView.setVisibility(View.GONE);
        holder.littleVideoUiView.setVisibility(View.GONE);
        holder.container.removeAllViews();
        holder.littleVideoUiView.reset();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        // Width is always the full screen width; the height is set below only for a non-empty ad.
        layoutParams.width = FSScreen.getScreenWidth(holder.itemView.getContext());

        // An empty ad returns with the reset views left blank and no show report.
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().size() == 0) {
            return;
        }


        // One ad fills the list's height.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.rootView.setLayoutParams(layoutParams);
        holder.adEntity = adEntity;

        AdEntity.Material material = adEntity.getMaterials().get(0);
        // The title always starts with the ad marker, with a trailing space even when there is no
        // title.
        holder.title.setText(!TextUtils.isEmpty(material.getTitle()) ? "[广告] " + material.getTitle() : "[广告] ");
        holder.desc.setText(TextUtils.isEmpty(material.getSubTitle()) ? "" : material.getSubTitle());
        // The look overlay swaps the two texts: its title is the material's subtitle and its
        // description is the material's title.
        holder.lookTitle.setText(TextUtils.isEmpty(material.getSubTitle()) ? "" : material.getSubTitle());
        holder.lookDes.setText(!TextUtils.isEmpty(material.getTitle()) ? material.getTitle() : "");

        // Without an icon the look image stays empty from the reset above.
        if (!TextUtils.isEmpty(material.getIcon())) {
            ImageLoader.loadRound(holder.lookImage, material.getIcon(),
                    FSScreen.dip2px(holder.lookImage.getContext(), 5), R.drawable.yl_ic_ad_icon);
        }

        // The show is reported here only while the holder is marked attached, a flag that changes
        // only through setViewAttach.
        if (holder.isViewAttach) {
            AdReport.getInstance().reportShowOld(adEntity, holder.itemView);
        }

        boolean registerInteraction;

        if (adEntity.getAdView() != null) {
            // For a TTFeedAd the texts and detail link stay visible around the click view; any
            // other ad view hides them.
            if (adEntity.getLoad() instanceof TTFeedAd) {
                holder.littleVideoUiView.setVisibility(View.GONE);
                holder.clickView.setVisibility(View.VISIBLE);
                holder.checkDetail.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.VISIBLE);
                holder.desc.setVisibility(View.VISIBLE);
            } else {
                holder.littleVideoUiView.setVisibility(View.GONE);
                holder.clickView.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.GONE);
                holder.desc.setVisibility(View.GONE);
                holder.checkDetail.setVisibility(View.GONE);

            }
            // Registration gets the container and the click view; a true result hides the cover
            // below.
            registerInteraction = adEntity.getAdView().registerInteraction(true, adEntity, holder.container, holder.clickView);
        } else {

            // An ad with no ad view has its show reported by hand with source 202 and buffer 1,
            // the same fields the click report uses.
            AdReportBody body = new AdReportBody();
            body.setAd_id(adEntity.getAdSlotId());
            body.setAd_source(String.valueOf(202));
            body.setAd_type(adEntity.getAdPos());
            body.setPos(adEntity.getPosition());
            body.setBuffer(1);
            body.setReq_id(adEntity.getReqId());
            YLReport.instance().report(YLReport.EVENT.AD_SHOW, body);

            // A video URL switches to the video view, which receives taps through
            // setLittleVideoData; without one the click view, detail link and texts are shown as
            // for a TTFeedAd.
            if (!TextUtils.isEmpty(material.getVideo())) {
                holder.littleVideoUiView.setVisibility(View.VISIBLE);
                holder.clickView.setVisibility(View.GONE);
                setLittleVideoData(holder, adEntity);
            } else {
                holder.littleVideoUiView.setVisibility(View.GONE);
                holder.clickView.setVisibility(View.VISIBLE);
                holder.checkDetail.setVisibility(View.VISIBLE);
                holder.title.setVisibility(View.VISIBLE);
                holder.desc.setVisibility(View.VISIBLE);
            }
            // Ads with no ad view never register, so their cover stays visible and its clicks
            // reach VideoOnClickListener.
            registerInteraction = false;
        }

        holder.cover.setVisibility(registerInteraction ? View.GONE : View.VISIBLE);
        // The cover image is loaded even when the cover is hidden, with black as the placeholder.
        ImageLoader.loadWithDefault(holder.cover, material.getImg(), android.R.color.black);
    }

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.yl_item_ad_videoview, parent, false);
        InnerViewHolder holder = new InnerViewHolder(itemView);
        // Both listeners are attached once per holder and read holder.adEntity when clicked, so
        // they follow each rebind without being replaced.
        holder.cover.setOnClickListener(new VideoOnClickListener(holder));
        holder.clickView.setOnClickListener(new VideoOnClickListener(holder));
        return holder;
    }

    /**
     * isViewAttach is exposed through IAdRecycleViewHolder so the attached state can be set from
     * outside; onBindViewHolder reports a show only while it is true.
     */
    public class InnerViewHolder extends RecyclerView.ViewHolder implements IAdRecycleViewHolder {
        public TextView title, desc;
        public ImageView cover;
        public View rootView;
        //此Itemview是否已经绑定上Recycleview
        public boolean isViewAttach = false;
        public AdEntity adEntity;
        public ViewGroup container;

        public View clickView;
        public View checkDetail;

        public FrameLayout layoutPlayer;
        public View viewStub;
        public ViewGroup viewStill;

        public LittleAdVideoUiView littleVideoUiView;

        public View lookContainer;
        public View lookBt;
        public View rePlay;
        public View cancel;
        public TextView lookTitle;
        public TextView lookDes;
        public ImageView lookImage;
        public ImageView play;

        public InnerViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            cover = itemView.findViewById(R.id.cover);
            desc = itemView.findViewById(R.id.desc);
            rootView = itemView.findViewById(R.id.layout_root);
            container = itemView.findViewById(R.id.container);
            clickView = itemView.findViewById(R.id.clickview);
            checkDetail = itemView.findViewById(R.id.checkdetail);

            layoutPlayer = itemView.findViewById(R.id.layout_player);
            viewStub = itemView.findViewById(R.id.layout_player_stub);

            viewStill = itemView.findViewById(R.id.layout_content);
            littleVideoUiView = itemView.findViewById(R.id.lv_ui);

            lookContainer = itemView.findViewById(R.id.look_full_container);
            lookBt = itemView.findViewById(R.id.look);

            rePlay = itemView.findViewById(R.id.replay);
            cancel = itemView.findViewById(R.id.ad_cancel);

            lookTitle = itemView.findViewById(R.id.look_title);
            lookDes = itemView.findViewById(R.id.look_desc);
            lookImage = itemView.findViewById(R.id.look_icon);
            // Replay hides the look overlay and play icon, then hands the click to onLookListener
            // with the current adapter position.
            rePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookContainer.setVisibility(View.GONE);
                    play.setVisibility(View.GONE);
                    if (onLookListener != null) {
                        onLookListener.onClick(v, InnerViewHolder.this, getAdapterPosition());
                    }
                }
            });
            // The look button opens the bound ad directly, without the click report that
            // VideoOnClickListener sends.
            lookBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adEntity != null) {
                        Adjump.jumpOld(v.getContext(), v, adEntity, itemView);
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lookContainer.setVisibility(View.GONE);
                }
            });

            // play is looked up after the listeners are set; the replay handler reads it only when
            // clicked, by which time it is assigned.
            play = itemView.findViewById(R.id.ic_play);
        }

        public void beginAnim() {
            littleVideoUiView.beginAn();
        }

        public void showLookUI() {
            lookContainer.setVisibility(View.VISIBLE);
        }

        public void hideLookUI() {
            lookContainer.setVisibility(View.GONE);
        }

        /**
         * Shows the content layout held in viewStill, not the cover image.
         */
        public void showCover() {
            viewStill.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean isViewAttach() {
            return isViewAttach;
        }

        @Override
        public void setViewAttach(boolean viewAttach) {
            isViewAttach = viewAttach;
        }
    }

    class VideoOnClickListener implements View.OnClickListener {

        public InnerViewHolder holder;

        public VideoOnClickListener(InnerViewHolder holder) {
            this.holder = holder;
        }

        private void jumpAd(View view) {
            AdEntity adEntity = holder.adEntity;
            // adEntity is null after binding an empty ad, and the listeners stay attached, so a
            // tap then does nothing.
            if (adEntity == null) return;
            AdReportBody body = new AdReportBody();
            body.setAd_id(adEntity.getAdSlotId());
            body.setAd_source(String.valueOf(202));
            body.setAd_type(adEntity.getAdPos());
            body.setPos(adEntity.getPosition());
            body.setBuffer(1);
            body.setReq_id(adEntity.getReqId());
            YLReport.instance().report(YLReport.EVENT.AD_CLICK, body);
            Adjump.jumpOld(view.getContext(), view, adEntity, holder.itemView);
        }

        @Override
        public void onClick(View view) {
            jumpAd(view);
        }
    }

}
