/*
 * Binds one ad to a grid cell half the screen wide, showing a cover image, a title that starts
 * with the ad marker, and a subtitle. Each bind first clears the recycled cell and sizes it. For
 * an ad with materials it then reports the show. Next, either the ad's own view registers
 * interaction on the container, or, when there is no ad view or registration fails, the cover
 * stays visible and clickable. The click listener reads the ad from the holder, so it reports a
 * click and opens the ad the cell was last bound to.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.report.AdReportBody;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.List;

public class KSLittleVideoAdViewHolder extends ItemViewHolder<AdEntity, KSLittleVideoAdViewHolder.InnerViewHolder> {

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, AdEntity adEntity) {
        // Clear what a recycled holder still shows, and the cover's click, before the empty-ad
        // early return, so an empty ad never displays the previous ad's image, texts or view, nor
        // opens it on a tap.
        holder.cover.setImageDrawable(null);
        holder.cover.setOnClickListener(null);
        holder.title.setText("");
        holder.desc.setText("");
        holder.container.removeAllViews();
        holder.adEntity = adEntity;
        // The cast assumes layout_root carries RecyclerView.LayoutParams, which holds when it is
        // the inflated item view itself.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        //改为半屏大小
        layoutParams.width = FSScreen.getScreenWidth(holder.itemView.getContext()) / 2;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.rootView.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams coverParams = holder.cover.getLayoutParams();
        // Cover height is 1.46 times the cell width, truncated: a 1080 px screen gives a 540 px
        // cell and a 788 px cover.
        coverParams.height = (int) (layoutParams.width * 1.46);
        holder.cover.setLayoutParams(coverParams);
        // The container gets the very same params object as the cover, so both share one size.
        holder.container.setLayoutParams(coverParams);

        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().size() == 0) {
            // An empty ad leaves a white placeholder at the computed size, with no show report and
            // no click listener.
            holder.cover.setImageResource(android.R.color.white);
            return;
        }

        List<AdEntity.Material> materials = adEntity.getMaterials();
        AdEntity.Material material = materials.get(0);
        // Without a title only the ad marker is shown.
        holder.title.setText(TextUtils.isEmpty(material.getTitle()) ? "[广告]" : "[广告] " + material.getTitle());
        holder.desc.setText(TextUtils.isEmpty(material.getSubTitle()) ? "" : material.getSubTitle());


        // The show is reported for every bound ad with materials, before and regardless of
        // interaction registration.
        AdReport.getInstance().reportShowOld(adEntity, holder.itemView);
        ImageLoader.loadWithDefault(holder.cover, material.getImg(), android.R.color.black);

        boolean isRegister;
        if (adEntity.getAdView() != null) {
            // The result tells whether the ad's own view took over clicks on the container and
            // cover, and it decides the cover's visibility below.
            isRegister = adEntity.getAdView().registerInteraction(true, adEntity, holder.container, holder.cover);
        } else {
            isRegister = false;
            // With no ad view the show is reported by hand with source 202 and buffer 1, the same
            // fields the click report in VideoOnClickListener uses.
            AdReportBody body = new AdReportBody();
            body.setAd_id(adEntity.getAdSlotId());
            body.setAd_source(String.valueOf(202));
            body.setAd_type(adEntity.getAdPos());
            body.setPos(adEntity.getPosition());
            body.setBuffer(1);
            body.setReq_id(adEntity.getReqId());
            YLReport.instance().report(YLReport.EVENT.AD_SHOW, body);
        }

        // A registered ad hides the cover; otherwise the cover stays visible and gets its own
        // listener, the only click path for such ads.
        holder.cover.setVisibility(isRegister ? View.GONE : View.VISIBLE);
        if (!isRegister) {
            holder.cover.setOnClickListener(new VideoOnClickListener(holder));
        }

    }


    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.yl_item_ad_qs_videoview, parent, false);
        return new InnerViewHolder(itemView);
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public TextView title, desc;
        public ImageView cover;
        public View rootView;
        public AdEntity adEntity;
        public ViewGroup container;

        public InnerViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            cover = itemView.findViewById(R.id.cover);
            desc = itemView.findViewById(R.id.desc);
            rootView = itemView.findViewById(R.id.layout_root);
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * The listener is attached only after a non-empty bind and removed at the start of every bind,
     * so holder.adEntity is non-null whenever jumpAd runs.
     */
    class VideoOnClickListener implements View.OnClickListener {

        public InnerViewHolder holder;

        public VideoOnClickListener(InnerViewHolder holder) {
            this.holder = holder;
        }

        private void jumpAd(View view) {
            AdEntity adEntity = holder.adEntity;
            AdReportBody body = new AdReportBody();
            body.setAd_id(adEntity.getAdSlotId());
            body.setAd_source(String.valueOf(202));
            body.setAd_type(adEntity.getAdPos());
            body.setPos(adEntity.getPosition());
            body.setBuffer(1);
            body.setReq_id(adEntity.getReqId());
            // The click is reported first, then the view, ad and item view are handed to
            // Adjump.jumpOld.
            YLReport.instance().report(YLReport.EVENT.AD_CLICK, body);
            Adjump.jumpOld(view.getContext(), view, adEntity, holder.itemView);
        }

        @Override
        public void onClick(View view) {
            jumpAd(view);
        }
    }

}
