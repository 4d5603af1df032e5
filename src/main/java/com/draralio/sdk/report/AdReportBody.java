/*
 * A plain holder of the ad report fields, named as the parameters they become; YLReport copies
 * each one into the POST map and turns pos and buffer into decimal strings.
 */
package com.draralio.sdk.report;

/**
 * What an ad show or click report tells: the slot, the ad's source, its position and request.
 */
public class AdReportBody {
    public String ad_id;
    public String ad_source;
    public String ad_type;
    public int pos;
    /**
     * YLReport's ad-entity path always sets this to 1.
     */
    public int buffer;
    public String req_id;

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setBuffer(int buffer) {
        this.buffer = buffer;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }
}
