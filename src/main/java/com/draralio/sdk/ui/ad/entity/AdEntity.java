/*
 * Holds one ad as it moves through request, display and reporting. It keeps the slot id and
 * source, the creative materials, the size and list positions, video timing, report URL lists,
 * state flags and a reference to the loaded SDK object. Fields are public and have plain getters
 * and setters. The exception is getAdReportParams, getExtraData and getReportEvent, which create
 * their object on first call, so callers that go through them never see null. Callers wire
 * exposure and click handling by setting a listener and then calling onExpose or onClick, and they
 * release the loaded object with destroy.
 */
package com.draralio.sdk.ui.ad.entity;

import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.ylad.entity.AdReportParams;
import com.draralio.sdk.ui.ad.ylad.report.ReportEvent;
import com.draralio.sdk.uibase.util.JumpType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AdEntity implements Serializable {

    /**
     * 广告对应的key
     */
    public String adSlotId;

    /**
     * 广告源信息
     */
    public AdSource adSource;

    /**
     * adView and load are only stored here; destroy() is the one method that acts on load. They,
     * and the listeners, are not kept when the ad is serialized (as in a fragment's arguments).
     */
    public transient AbsAdView adView;

    /**
     * 请求广告的渠道
     */
    public String channelID = "";

    /**
     * 原始加载广告的对象
     */
    public transient Object load;

    /**
     * 广告的宽和高
     */
    public float with = 640;
    /**
     * Starts at 360, so with the 640 default for with, a fresh entity is 640 by 360 (16:9) until a
     * setter changes either value.
     */
    public float height = 360;

    /**
     * 广告对应的物料
     */
    public List<Material> materials;

    /**
     * 广告的位置
     */
    public String adPos;

    /**
     * 在recycle滚动的位置
     */
    public int idx;
    /**
     * 排序索引
     */
    public int position;

    /**
     * 该广告在所有广告中的下标索引
     */
    public int index;


    /**
     * 视频广告时， 默认进行循环
     */
    public String is_loop = "1";

    /**
     * 视频广告时，记录显示时长
     */
    public int duration;
    public long videoDuration;
    public long currentTime;
    public boolean isLike = false;
    public int reportState = 0;
    /**
     * Names the channel a report URL is sent through; http is its only constant, so getSdk can
     * match nothing else.
     */
    public static enum ReportSDk {
        http,
        ;

        /**
         * Returns the constant whose name equals the text exactly, case included, or null for
         * null, empty or unknown text. For example, "http" gives http while "HTTP" or "https" give
         * null, so callers must handle a null result.
         */
        public static ReportSDk getSdk(String name) {
            if (TextUtils.isEmpty(name)) return null;
            for (ReportSDk sdk : values()) {
                if (TextUtils.equals(sdk.name(), name)) {
                    return sdk;
                }
            }
            return null;
        }
    }
    /**
     * One report to fire: a url, the ReportSDk to send it through, and a delay whose unit is not
     * fixed by this class. sdk may be null when it came from text that getSdk could not match.
     */
    public static class AdReportEntity implements Serializable {
        public int delay;
        public ReportSDk sdk;
        public String url;

        public int getDelay() {
            return delay;
        }

        public ReportSDk getSdk() {
            return sdk;
        }

        public String getUrl() {
            return url;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public void setSdk(ReportSDk sdk) {
            this.sdk = sdk;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
    /**
     * Both report lists start null and have no lazy getter, unlike extraData, so callers must
     * null-check them before looping.
     */
    public List<AdReportEntity> showReports;
    public List<AdReportEntity> clickReport;
    public String reqId;

    /**
     * 监视曝光的onExposeListener
     */
    public transient OnExposeListener onExposeListener;
    public interface OnExposeListener {
        void onExpose(View adView);
    }

    public transient OnClickListener onClickListener;
    public interface OnClickListener {
        void onClick(View adView);
    }

    /**
     * Forwards to onExposeListener only when one is set and otherwise does nothing. The listener
     * is transient, so on a deserialized copy these calls are dropped until a new listener is set.
     */
    public void onExpose(View adView) {
        if (onExposeListener != null) {
            onExposeListener.onExpose(adView);
        }
    }

    /**
     * Works like onExpose, but forwards to the click listener; a missing or dropped listener makes
     * the call a no-op.
     */
    public void onClick(View adView) {
        if (onClickListener != null) {
            onClickListener.onClick(adView);
        }
    }

    /**
     * Plain flags that start false; this class never sets any of them itself, so every transition
     * is left to callers.
     */
    public boolean isRequesting;
    public boolean isSuccess;
    public boolean isReported;

    /**
     * 广告对应的ViewStyle, 默认为0
     */
    public int viewstyle;

    /**
     * These three may be null when read as fields; their getters below create and store an
     * instance on first use.
     */
    public ExtraData extraData;
    public AdReportParams adReportParams;
    public ReportEvent reportEvent;

    /**
     * 当前ad是否正在展现
     */
    public boolean isAdShow;

    /**
     * Does nothing when load is null. Only a load that is a Pangle TTNativeExpressAd is destroyed;
     * any other object is left untouched.
     */
    public void destroy() {
        // Reads through getLoad. A copy restored from serialized form has load null, so destroy
        // returns here without touching anything.
        Object load = getLoad();
        if (load == null) {
            return;
        }
        if (load instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd)load).destroy();
        }
    }

    /**
     * Falls back to 202 when no source is set, the same value a new AdSource starts with, so a
     * missing source and a default one give the same result.
     */
    public int getAdAlli() {
        return adSource == null ? 202 : adSource.getAlli();
    }

    public String getAdPos() {
        return adPos;
    }

    /**
     * Creates the params on the first call and stores them, so later calls return that same
     * instance and changes made on it stay with this entity.
     */
    public AdReportParams getAdReportParams() {
        if (adReportParams == null) {
            adReportParams = new AdReportParams();
        }
        return adReportParams;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public AdSource getAdSource() {
        return adSource;
    }

    public AbsAdView getAdView() {
        return adView;
    }

    public String getChannelID() {
        return channelID;
    }

    public List<AdReportEntity> getClickReport() {
        return clickReport;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Like getAdReportParams: creates an empty ExtraData once and keeps it, so this never returns
     * null even when none was parsed.
     */
    public ExtraData getExtraData() {
        if (extraData == null) {
            extraData = new ExtraData();
        }
        return extraData;
    }

    public float getHeight() {
        return height;
    }

    public int getIdx() {
        return idx;
    }

    public int getIndex() {
        return index;
    }

    public String getIs_loop() {
        return is_loop;
    }

    public Object getLoad() {
        return load;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public OnExposeListener getOnExposeListener() {
        return onExposeListener;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Creates and stores a ReportEvent on first call; later calls share that instance.
     */
    public ReportEvent getReportEvent() {
        if (reportEvent == null) {
            reportEvent = new ReportEvent();
        }
        return reportEvent;
    }

    public int getReportState() {
        return reportState;
    }

    public String getReqId() {
        return reqId;
    }

    public List<AdReportEntity> getShowReports() {
        return showReports;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public int getViewstyle() {
        return viewstyle;
    }

    public float getWith() {
        return with;
    }

    public boolean isAdShow() {
        return isAdShow;
    }

    public boolean isReported() {
        return isReported;
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setAdPos(String adPos) {
        this.adPos = adPos;
    }

    public void setAdShow(boolean adShow) {
        isAdShow = adShow;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public void setAdSource(AdSource adSource) {
        this.adSource = adSource;
    }

    public void setAdView(AbsAdView adView) {
        this.adView = adView;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setClickReport(List<AdReportEntity> clickReport) {
        this.clickReport = clickReport;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIs_loop(String is_loop) {
        this.is_loop = is_loop;
    }

    public void setLoad(Object load) {
        this.load = load;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnExposeListener(OnExposeListener onExposeListener) {
        this.onExposeListener = onExposeListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReportState(int reportState) {
        this.reportState = reportState;
    }

    public void setReported(boolean reported) {
        isReported = reported;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setRequesting(boolean requesting) {
        isRequesting = requesting;
    }

    public void setShowReports(List<AdReportEntity> showReports) {
        this.showReports = showReports;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setViewstyle(int viewstyle) {
        this.viewstyle = viewstyle;
    }

    public void setWith(float with) {
        this.with = with;
    }

    /**
     * Prints only the slot id, source, materials and the three position fields. Views, load,
     * reports and flags are left out, and each material prints through Material.toString, which
     * shows only its title.
     */
    @Override
    public String toString() {
        return "AdEntity{" +
                "adSlotId='" + adSlotId + '\'' +
                ", adSource=" + adSource +
                ", materials=" + materials +
                ", idx=" + idx +
                ", position=" + position +
                ", index=" + index +
                '}';
    }

    /**
     * 广告对应的物料，包括素材、跳转类型、广告描述等信息
     */
    public static class Material implements Serializable {
        /**
         * header and download start null, but getHeader and getDownload create them on first call,
         * so values can be added to the returned objects in place.
         */
        public HashMap<String, String> header;
        public ExtraData.Download download;
        /**
         * 需要显示的标题
         */
        public String title;

        /**
         * 需要显示的副标题， 可为空
         */
        public String subTitle;

        /**
         * 需要显示的描述， 可为空
         */
        public String author;

        public String creativeId;

        public String jumpParam;
        /**
         * 需要跳转的链接
         */
        public String land;
        /**
         * 创意素材视频
         */
        public String video;
        /**
         * 创意素材图片
         */
        public String img;

        /**
         * 需要显示的icon， 可为空
         */
        public String icon;

        /**
         * 每个物料对应的id，为空时随机生成
         */
        public String memoryID;
        public JumpType jumpType;
        public String deeplink;
        public String downloadUrl;

        public String getAuthor() {
            return author;
        }

        public String getCreativeId() {
            return creativeId;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public ExtraData.Download getDownload() {
            if (download == null) {
                download = new ExtraData.Download();
            }
            return download;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public HashMap<String, String> getHeader() {
            if (header == null) {
                header = new HashMap<>();
            }
            return header;
        }

        public String getIcon() {
            return icon;
        }

        public String getImg() {
            return img;
        }

        public String getJumpParam() {
            return jumpParam;
        }

        public JumpType getJumpType() {
            return jumpType;
        }

        public String getLand() {
            return land;
        }

        /**
         * Generates a random UUID the first time it finds the id null or empty, and stores it, so
         * later calls return that same id. Setting null or an empty string makes the next call
         * generate a new one.
         */
        public String getMemoryID() {
            if (TextUtils.isEmpty(memoryID)) {
                memoryID = UUID.randomUUID().toString();
            }
            return memoryID;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo() {
            return video;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCreativeId(String creativeId) {
            this.creativeId = creativeId;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public void setDownload(ExtraData.Download download) {
            this.download = download;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setJumpParam(String jumpParam) {
            this.jumpParam = jumpParam;
        }

        public void setJumpType(JumpType jumpType) {
            this.jumpType = jumpType;
        }

        public void setLand(String land) {
            this.land = land;
        }

        public void setMemoryID(String memoryID) {
            this.memoryID = memoryID;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        @Override
        public String toString() {
            return "Material{" +
                    "title='" + title + '\'' +
                    '}';
        }
    }
}
