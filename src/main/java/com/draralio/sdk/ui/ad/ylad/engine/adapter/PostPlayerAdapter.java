/*
 * Shows the first material of an ad in the root layout, either as a video played by the inherited
 * engine with an optional cover image or as a still image, then overlays a countdown view in the
 * top-right corner. The countdown keeps two counters, time and skip, that a job on the main
 * dispatcher decrements together. Taps do nothing while skip is positive; after that a tap reports
 * a skip and destroys the adapter. When time reaches zero the tick reports completion if the
 * engine has data, notifies the listener and destroys. Pause cancels the job and resume restarts
 * it from the saved counters.
 */
package com.draralio.sdk.ui.ad.ylad.engine.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.Job;
import com.draralio.sdk.common.executor.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.player.entity.PlayData;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;
import com.draralio.sdk.uibase.util.ImageLoader;

public class PostPlayerAdapter extends AdPlayerAdapter<AdRelativeLayout>{

    /**
     * Labels inside the inflated countdown view; addTimeView sets them, so startTimeTask must not
     * run before it.
     */
    public TextView totalText , skipText ;
    /**
     * The running countdown; null when none is running, which also makes taps on the countdown
     * view do nothing.
     */
    public Job job;
    /**
     * Seconds left on the countdown and seconds until a skip is allowed; onDestroy sets time to 0
     * so a later onResume starts nothing.
     */
    public int time, skip;

    public PostPlayerAdapter(AdRelativeLayout rootView, YLAdListener listener) {
        super(rootView, listener);
    }

    @Override
    public void onRender(AdRelativeLayout rootView, AdEntity entity) {
        if (entity.getMaterials() == null || entity.getMaterials().isEmpty()) {
            FSLogcat.e("PlayerRenderAdapter", "has no ad info");
            return;
        }
        System.out.println("---------onRender:" + (this.rootView == null));
        rootView.setVisibility(View.VISIBLE);
        // Views from a previous render are removed so they do not stack.
        rootView.removeAllViewsInLayout();
        final AdEntity.Material adInfo = entity.getMaterials().get(0);
        if (adInfo.getVideo() != null) {
            ImageView imageView = null;
            // The cover view is built only when an image URL exists; otherwise the engine gets
            // null.
            if (!TextUtils.isEmpty(adInfo.getImg())) {
                imageView = new ImageView(rootView.getContext());
            }
            // The height is 9/16 of the screen width in integer math: a width of 1080 gives 9720 /
            // 16 = 607.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(rootView.getContext()) * 9 / 16);
            // play is called before the cover is added to rootView.
            createAdPlayer(rootView, imageView).play(entity,false, layoutParams);
            if (imageView != null) {
                rootView.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(rootView.getContext()) * 9 / 16));
                ImageLoader.load(imageView, adInfo.getImg());
            }
            // getExtraData().getConf() is read without a null check, so a rendered ad needs both.
            addTimeView(rootView, entity.getExtraData().getConf().getVideo_total(), entity.getExtraData().getConf().getFront_skip());

        } else {
            // Without a video or an image nothing is drawn and no countdown starts.
            if (TextUtils.isEmpty(adInfo.getImg())) {
                FSLogcat.e("PlayerRenderAdapter", "has no ad img");
                return;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(rootView.getContext()) * 9 / 16);
            ImageView imageView = new ImageView(rootView.getContext());
            rootView.addView(imageView, layoutParams);
            ImageLoader.load(imageView, adInfo.getImg());
            addTimeView(rootView, entity.getExtraData().getConf().getVideo_total(), entity.getExtraData().getConf().getFront_skip());
        }
    }

    private void addTimeView(RelativeLayout adContainer, int conf_total, int conf_skip) {
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int right = FSScreen.dip2px(adContainer.getContext(), 10);
        timeParams.setMargins(0, right, right, 0);
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        View timeView = LayoutInflater.from(adContainer.getContext()).inflate(R.layout.yl_layout_time_out, adContainer, false);
        adContainer.addView(timeView , timeParams);
        totalText = timeView.findViewById(R.id.ad_total_time);
        skipText = timeView.findViewById(R.id.ad_skip_time);
        // Values below 1 fall back to defaults: a config of total 0 and skip 3 gives 15 and 3.
        int total = conf_total < 1 ? 15 : conf_total;
        int skip = conf_skip < 1 ? 5 : conf_skip;
        startTimeTask(total, skip);

        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reads the skip field, which the ticks decrement, not the local that was
                // passed in.
                if (PostPlayerAdapter.this.skip > 0) return;
                if (job != null) {
                    listener.onSkip(202, true, entity);
                    // Destroying cancels the job and releases the engine, so no time-over callback
                    // follows a skip.
                    onDestroy();
                }
            }
        });
    }

    private void startTimeTask(int totalTime , int skipTime) {
        // A countdown still running (a resume without a pause, or a render of a new ad) stops
        // first, so that only one ticks.
        if (job != null) {
            job.cancel();
        }
        time = totalTime;
        skip = skipTime;
        totalText.setText(this.time + "s");
        String prefix = "";
        // The skip number shows only while positive; at 0 or below the label shows only the text.
        if (skip > 0) {
            prefix = prefix + skip;
        }
        skipText.setText(String.format("%s  关闭广告" , prefix));
        job = YLCoroutineScope.instance.executeTime(Dispatcher.MAIN , new Runnable() {
            @Override
            public void run() {
                // With total 15 and skip 5, the fifth run brings skip to 0 and allows taps, and
                // the fifteenth brings time to 0 and ends the countdown.
                time--;
                skip--;
                totalText.setText(time+"s");
                String prefix = "";
                if (skip > 0) {
                    prefix = prefix + skip;
                }
                skipText.setText(String.format("%s  关闭广告" , prefix));
                if (time <= 0) {
                    if (job != null) {
                        if (getAdPlayer() != null && getAdPlayer().data != null) {
                            // Completion is reported with the engine's last data before onDestroy
                            // releases the engine.
                            onComplete(entity, getAdPlayer().data);
                        }
                        listener.onTimeOver(202, true, entity);
                        onDestroy();
                    }
                }
            }
        } , 990);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the job lets onResume start a fresh countdown from the saved time and skip.
        if (job != null && this.time > 0) {
            job.cancel();
            job = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The skip counter may already be at or below 0 here, which allows a skip at once.
        if (this.time > 0) {
            startTimeTask(this.time , this.skip);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (job != null) {
            job.cancel();
            job = null;
        }
        // A zero time blocks any restart from onResume after destruction.
        time = 0;
    }

    @Override
    public void onPrepared(AdEntity adEntity, PlayData data) {
        super.onPrepared(adEntity, data);
        // With no configured total, the counter is replaced by the video length in seconds, shown
        // from the next tick: 32000 ms gives 32, and a length of 0 falls back to 15000, giving 15.
        // data is dereferenced here without a check.
        if (adEntity.getExtraData().getConf().getVideo_total() < 1) {
            long duration = data.getDuration() > 0 ? data.getDuration() : 15000;
            time = (int) (duration / 1000);
        }
    }
}
