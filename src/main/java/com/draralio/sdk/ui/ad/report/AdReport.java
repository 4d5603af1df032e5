/*
 * A shared instance with no state of its own; the once-only flags live on the AdEntity and on each
 * ExtraData.Buffer. Every path ends in get, which expands macros and schedules a GET on the IO
 * dispatcher, reads only the response code and drops any exception. Show and click entries use
 * their own delays; extra-data lists go out at once.
 */
package com.draralio.sdk.ui.ad.report;

import android.view.View;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.YLCoroutineScope;
import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.ylad.entity.AdReportParams;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Calls an ad's tracking addresses: its show and click reports (each after its delay) and the
 * lists of its extra data (play, buffer, skip and close, download, deeplink), with the macros
 * replaced by the ad's {@link AdReportParams}. A show is reported once per ad.
 */
public class AdReport {
    private static final AdReport instance = new AdReport();

    public static AdReport getInstance() {
        return instance;
    }

    public void reportShowOld(AdEntity adEntity, View view) {
        reportAdShow(adEntity);
    }

    public void reportAdShow(AdEntity adEntity) {
        // The flag is set before sending, so a second call for the same ad sends nothing even
        // while the first requests are still pending.
        if (adEntity == null || adEntity.isReported()) return;
        adEntity.setReported(true);
        fire(adEntity.getShowReports(), adEntity);
    }

    public void reportAdClick(AdEntity adEntity, boolean isOld) {
        // Clicks have no once-only flag; every call sends the click list again.
        if (adEntity != null) fire(adEntity.getClickReport(), adEntity);
    }

    public void reportSkip(AdEntity adEntity, boolean isOld) {
        // Skip and close need the ad's extra data and its report section to be present.
        send(adEntity.getExtraData().getReport().getSkip(), adEntity);
    }

    public void reportClose(AdEntity adEntity, boolean isOld) {
        send(adEntity.getExtraData().getReport().getClose(), adEntity);
    }

    public void reportVideoBegin(AdEntity adEntity, boolean isOld) {
        // The play section is optional and without it video events send nothing, but the extra
        // data itself must be set.
        ExtraData.Play play = adEntity.getExtraData().getPlay();
        if (play != null) send(play.getBegin(), adEntity);
    }

    public void reportVideoFinish(AdEntity adEntity, boolean isOld) {
        ExtraData.Play play = adEntity.getExtraData().getPlay();
        if (play != null) send(play.getFinish(), adEntity);
    }

    public void reportVideoFail(AdEntity adEntity, boolean isOld) {
        ExtraData.Play play = adEntity.getExtraData().getPlay();
        if (play != null) send(play.getFail(), adEntity);
    }

    public void reportVideoPause(AdEntity adEntity) {
        ExtraData.Play play = adEntity.getExtraData().getPlay();
        if (play != null) send(play.getPause(), adEntity);
    }

    public void reportVideoResume(AdEntity adEntity) {
        ExtraData.Play play = adEntity.getExtraData().getPlay();
        if (play != null) send(play.getResume(), adEntity);
    }

    /** Each buffer point (in seconds of play) is reported once, when the video has played past it. */
    public void reportVideoBuffer(AdEntity adEntity, boolean isOld) {
        List<ExtraData.Buffer> buffers = adEntity.getExtraData().getBuffer();
        if (buffers == null) return;
        for (ExtraData.Buffer buffer : buffers) {
            // Buffer times are in seconds and current time in milliseconds, hence the 1000: a
            // point at 5 goes out once currentTime reaches 5000, and its flag stops it from being
            // sent again on later updates.
            if (!buffer.isReported() && adEntity.getCurrentTime() >= buffer.getTime() * 1000L) {
                buffer.setReported(true);
                send(buffer.getUrl(), adEntity);
            }
        }
    }

    public void send(List<String> urls, AdEntity adEntity) {
        if (urls == null) return;
        // Extra-data URLs carry no delay.
        for (String url : urls) get(url, 0, adEntity);
    }

    private void fire(List<AdEntity.AdReportEntity> reports, AdEntity adEntity) {
        if (reports == null) return;
        for (AdEntity.AdReportEntity report : reports) get(report.getUrl(), report.getDelay(), adEntity);
    }

    private void get(String url, int delayMillis, AdEntity adEntity) {
        if (url == null) return;
        // Macros are expanded on the calling thread before scheduling, so the values are those at
        // call time, not when the request runs.
        String full = macros(url, adEntity.getAdReportParams());
        YLCoroutineScope.instance.executeDelay(Dispatcher.IO, () -> {
            try {
                HttpURLConnection connection = Request.connect(full);
                // Reading the response code makes the request happen; the body is never read.
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception ignored) {
            }
        }, delayMillis);
    }

    private static String macros(String url, AdReportParams p) {
        // Every occurrence of each placeholder becomes the string form of its field; placeholders
        // not listed stay in the URL unchanged.
        return url.replace("__WIDTH__", String.valueOf(p.with))
                .replace("__HEIGHT__", String.valueOf(p.height))
                .replace("__DOWN_X__", String.valueOf(p.dViewX))
                .replace("__DOWN_Y__", String.valueOf(p.dViewY))
                .replace("__UP_X__", String.valueOf(p.uViewX))
                .replace("__UP_Y__", String.valueOf(p.uViewY))
                .replace("__TS__", String.valueOf(p.timeStamp))
                .replace("__VIDEO_TIME__", String.valueOf(p.videoTime))
                .replace("__BEGIN_TIME__", String.valueOf(p.beginTimeMill))
                .replace("__END_TIME__", String.valueOf(p.endTimeMill))
                .replace("__PLAY_TYPE__", String.valueOf(p.playType));
    }
}
