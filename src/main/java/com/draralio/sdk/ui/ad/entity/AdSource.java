/*
 * Identifies where an ad comes from: a platform number that defaults to 202, that platform's app
 * id, a position id and a display style. The values are held in plain fields with getters and
 * setters.
 */
package com.draralio.sdk.ui.ad.entity;

import java.io.Serializable;

/**
 * 广告源信息
 */
public class AdSource implements Serializable {

    // 平台id
    public int alli = 202;

    // 平台对应的appid
    public String appid;

    // 广告对应的PosID
    public String psid;

    /**
     * 平台广告对应的展示style
     */
    public String style;

    public int getAlli() {
        return alli;
    }

    public String getAppid() {
        return appid;
    }

    public String getPsid() {
        return psid;
    }

    /**
     * Turns a null style into an empty string and stores it, so this getter never returns null;
     * toString leaves style out.
     */
    public String getStyle() {
        if (style == null) style = "";
        return style;
    }

    public void setAlli(int alli) {
        this.alli = alli;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setPsid(String psid) {
        this.psid = psid;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return "AdSource{" +
                "alli=" + alli +
                ", appid='" + appid + '\'' +
                ", psid='" + psid + '\'' +
                '}';
    }

}
