/*
 * The holder keeps the last bound ad in adEntity, which both the click listener and updateProgress
 * read, so neither does anything before bind. bind sizes the row, fills its views from the first
 * material and fires the show tracking. The click path reports to YLReport and hands the view and
 * the ad to Adjump.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.uibase.util.JumpType;

/**
 * An ad row of the feed: title, image and action button of its ad; a tap reports the click and
 * opens the ad; the button shows the progress of the ad's app download. A slot still without an
 * ad takes no room.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public AdEntity adEntity;
    public TextView title, action;
    public ImageView cover;

    public AdViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        cover = itemView.findViewById(R.id.cover);
        action = itemView.findViewById(R.id.ad_action);
        // Taps on a slot whose ad is null or not yet successful are swallowed, so an empty slot
        // neither reports nor jumps.
        itemView.setOnClickListener(v -> {
            if (adEntity == null || !adEntity.isSuccess()) return;
            YLReport.instance().report(YLReport.EVENT.AD_CLICK, adEntity);
            Adjump.jumpOld(v.getContext(), v, adEntity, itemView);
        });
    }

    public void bind(AdEntity adEntity) {
        this.adEntity = adEntity;
        boolean empty = adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty();
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Height 0 collapses a slot with no materials, so the row stays in the list but takes no
        // space; WRAP_CONTENT restores it once the slot is filled.
        params.height = empty ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(params);
        if (empty) return;
        AdEntity.Material material = adEntity.getMaterials().get(0);
        // Only the first material is shown; a missing title leaves just the bracketed label.
        title.setText(TextUtils.isEmpty(material.getTitle()) ? "[广告]" : "[广告] " + material.getTitle());
        action.setText(material.getJumpType() == JumpType.DOWNLOAD ? "立即下载" : "查看详情");
        ImageLoader.load(cover, material.getImg());
        // Order matters: this reads the reported flag before reportAdShow sets it, so the YLReport
        // show event fires only on the first bind of this ad.
        if (!adEntity.isReported()) YLReport.instance().report(YLReport.EVENT.AD_SHOW, adEntity);
        AdReport.getInstance().reportAdShow(adEntity);
    }

    public void updateProgress(Download download) {
        // Events for other downloads are skipped by comparing their URL with the first material's
        // download URL; a finished download switches the button to its install label.
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty()
                || !TextUtils.equals(download.url, adEntity.getMaterials().get(0).getDownloadUrl())) return;
        action.setText(download.finish ? "点击安装" : "下载中 " + download.getProgress() + "%");
    }
}
