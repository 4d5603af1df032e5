/*
 * Builds the ad view from the entity's first material, either a video played through the inherited
 * engine (with a cover image when one is given) or a plain image, and adds a top-right countdown.
 * The time and skip counters fall by one on each run of a main-dispatcher job. Once skip is no
 * longer positive, a tap on the countdown reports a skip and destroys the adapter. When time runs
 * out, completion is reported if the engine holds play data, the listener hears time-over, and the
 * adapter is destroyed. onPause stops the job and onResume resumes from the remaining counts,
 * while onPrepared may reset time from the video length.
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

public class PrePlayerAdapter extends AdPlayerAdapter<AdRelativeLayout>{

    /**
     * Filled in by addTimeView; startTimeTask writes to them, so it needs them set first.
     */
    public TextView totalText , skipText ;
    /**
     * Non-null only while a countdown is scheduled; a tap is ignored when it is null.
     */
    public Job job;
    /**
     * Remaining seconds and seconds before skipping is allowed; onDestroy zeroes time so onResume
     * cannot restart the countdown.
     */
    public int time , skip;

    public PrePlayerAdapter(AdRelativeLayout rootView, YLAdListener listener) {
        super(rootView, listener);
    }

    @Override
    public void onRender(AdRelativeLayout rootView, AdEntity entity) {
        if (entity.getMaterials() == null || entity.getMaterials().isEmpty()) {
            FSLogcat.e("PlayerRenderAdapter", "has no ad info");
            return;
        }
        // Clearing old children first keeps repeated renders from piling up views.
        rootView.removeAllViewsInLayout();
        rootView.setVisibility(View.VISIBLE);
        final AdEntity.Material adInfo = entity.getMaterials().get(0);
        if (adInfo.getVideo() != null) {
            ImageView imageView = null;
            // A cover view exists only for a non-empty image URL; the engine otherwise receives
            // null.
            if (!TextUtils.isEmpty(adInfo.getImg())) {
                imageView = new ImageView(rootView.getContext());
            }
            // The ad is 9/16 of the screen width tall: 720 pixels wide gives 720 * 9 / 16 = 405.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(rootView.getContext()) * 9 / 16);
            createAdPlayer(rootView, imageView).play(entity, false, layoutParams);
            if (imageView != null) {
                rootView.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(rootView.getContext()) * 9 / 16));
                ImageLoader.load(imageView, adInfo.getImg());
            }
            // Extra data and its conf are read unchecked; both must be present for a rendered ad.
            addTimeView(rootView, entity.getExtraData().getConf().getVideo_total(), entity.getExtraData().getConf().getFront_skip());

        } else {
            // An ad with neither video nor image leaves the view empty and starts no countdown.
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
        // Non-positive config values fall back: total -1 and skip 0 become 15 and 5.
        int total = conf_total < 1 ? 15 : conf_total;
        int skip = conf_skip < 1 ? 5 : conf_skip;
        startTimeTask(total, skip);

        timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until the skip field reaches 0.
                if (PrePlayerAdapter.this.skip > 0) return;
                if (job != null) {
                    listener.onSkip(202, true, entity);
                    // onDestroy cancels the countdown and releases the engine, so no time-over
                    // callback follows.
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
        // The label carries a number only while skip is positive.
        if (skip > 0) {
            prefix = prefix + skip;
        }
        skipText.setText(String.format("%s  关闭广告" , prefix));
        job = YLCoroutineScope.instance.executeTime(Dispatcher.MAIN , new Runnable() {
            @Override
            public void run() {
                // Starting at total 15 and skip 5, run five allows skipping and run fifteen
                // reaches time 0 and finishes.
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
                            // Completion uses the engine's data before onDestroy releases the
                            // engine.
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
        // With time at 0 the countdown is already over, so only a live one is stopped and cleared
        // for onResume to restart.
        if (job != null && this.time > 0) {
            job.cancel();
            job = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The restart keeps the saved skip value; if it is already 0 or less, a tap skips at once.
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
        // onResume checks this, so a destroyed adapter stays stopped.
        time = 0;
    }

    @Override
    public void onPrepared(AdEntity adEntity, PlayData data) {
        super.onPrepared(adEntity, data);
        // When no total is configured, the counter is reset to the video length in whole seconds
        // and shows from the next tick: 45500 ms gives 45, and a non-positive length uses 15000,
        // giving 15. data must be non-null here.
        if (adEntity.getExtraData().getConf().getVideo_total() < 1) {
            long duration = data.getDuration() > 0 ? data.getDuration() : 15000;
            time = (int) (duration / 1000);
        }
    }
}
