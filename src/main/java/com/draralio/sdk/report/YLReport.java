/*
 * A singleton that turns each analytics event into a flat parameter map and posts it as a form to
 * the report URL with no subscriber, so replies and errors are dropped. Every map begins with
 * type, event and the current user's id and then adds that event's own fields; the ad overloads
 * build an AdReportBody from an ad and flatten it.
 */
package com.draralio.sdk.report;

import com.draralio.sdk.common.net.Request;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.net.Urls;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.user.YLUser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's analytics: ad shows and clicks, the user's taps and swipes, and the videos shown, each
 * posted to the content server's report path.
 */
public class YLReport {
    public enum EVENT {
        AD_SHOW,
        AD_CLICK
    }

    private static final YLReport instance = new YLReport();
    /**
     * One Request shared by all reports; Request has no instance fields, so sharing it carries no
     * per-call state.
     */
    private final Request request = new Request();

    public static YLReport instance() {
        return instance;
    }

    public void report(EVENT event, AdReportBody body) {
        // The enum's name becomes the event value, so EVENT.AD_SHOW posts type=ad and
        // event=AD_SHOW.
        Map<String, String> p = params("ad", event.name());
        p.put("ad_id", body.ad_id);
        p.put("ad_source", body.ad_source);
        p.put("ad_type", body.ad_type);
        p.put("pos", String.valueOf(body.pos));
        p.put("buffer", String.valueOf(body.buffer));
        // Null fields are sent as empty values, because Request.query writes a null value as "".
        p.put("req_id", body.req_id);
        send(p);
    }

    /** An ad's show or click, with the slot, source, position and request of the ad. */
    public void report(EVENT event, AdEntity adEntity) {
        AdReportBody body = new AdReportBody();
        body.setAd_id(adEntity.getAdSlotId());
        // The source is sent as the String.valueOf text of the ad's getAdAlli value.
        body.setAd_source(String.valueOf(adEntity.getAdAlli()));
        body.setAd_type(adEntity.getAdPos());
        body.setPos(adEntity.getPosition());
        // buffer is always 1 for reports built from an ad entity.
        body.setBuffer(1);
        body.setReq_id(adEntity.getReqId());
        report(event, body);
    }

    public void reportUserEvent(UserPage page, UserEvent event, String taskId, String cpId, String videoId, int num) {
        Map<String, String> p = params("user", event.name());
        p.put("page", page.name());
        p.put("task_id", taskId);
        p.put("cp_id", cpId);
        p.put("video_id", videoId);
        // num is sent as a decimal string, like pos and buffer.
        p.put("num", String.valueOf(num));
        send(p);
    }

    public void reportVideoShow(MediaInfo mediaInfo) {
        // A null video sends nothing.
        if (mediaInfo == null) return;
        Map<String, String> p = params("video", "SHOW");
        p.put("video_id", mediaInfo.getVideo_id());
        p.put("prid", mediaInfo.getPrid());
        send(p);
    }

    private Map<String, String> params(String type, String event) {
        // LinkedHashMap keeps insertion order, so type, event and user_id lead the form body in
        // that order.
        Map<String, String> p = new LinkedHashMap<>();
        p.put("type", type);
        p.put("event", event);
        p.put("user_id", YLUser.getInstance().getUserId());
        return p;
    }

    private void send(Map<String, String> params) {
        request.post(Urls.getUrl(Urls.REPORT), params, null);
    }
}
