/*
 * Carries extra tracking data for one ad, built from JSON by parse through Gson. It holds a click
 * type, URL lists grouped by event, a config block, timed buffer entries and report flags. The
 * nested classes pair lists of URLs with booleans that record whether that event was already
 * reported. Gson maps JSON keys to field names exactly, so names such as ready_install or
 * front_skip must match the incoming keys. The getters for conf, dp and report create an empty
 * object on first call, while those for down, play and buffer return null when the JSON had none.
 */
package com.draralio.sdk.ui.ad.entity.mt;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtraData implements Serializable {
    public int clktype = 0;

    public Dp dp;
    public Report report;
    public Download down;
    public Play play;//播放事件
    public Conf conf;
    public boolean reported;

    public List<Buffer> buffer;

    /**
     * Builds a new Gson on each call. A null or empty string gives null, and malformed JSON makes
     * Gson throw, so callers must handle both outcomes. Because the class has a no-argument
     * constructor, field initializers such as clktype = 0 still apply for keys the JSON leaves
     * out.
     */
    public static ExtraData parse(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ExtraData.class);
    }

    public List<Buffer> getBuffer() {
        return buffer;
    }

    public int getClktype() {
        return clktype;
    }

    public Conf getConf() {
        if (conf == null) conf = new Conf();
        return conf;
    }

    public Download getDown() {
        return down;
    }

    public Dp getDp() {
        if (dp == null) dp = new Dp();
        return dp;
    }

    public Play getPlay() {
        return play;
    }

    public Report getReport() {
        if (report == null) report = new Report();
        return report;
    }

    public boolean isReported() {
        return reported;
    }

    public void setBuffer(List<Buffer> buffer) {
        this.buffer = buffer;
    }

    public void setClktype(int clktype) {
        this.clktype = clktype;
    }

    public void setConf(Conf conf) {
        this.conf = conf;
    }

    public void setDown(Download down) {
        this.down = down;
    }

    public void setDp(Dp dp) {
        this.dp = dp;
    }

    public void setPlay(Play play) {
        this.play = play;
    }

    public void setReport(Report report) {
        this.report = report;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    /**
     * The string fields start empty rather than null and stay non-null unless the JSON holds an
     * explicit null or a setter is given one; the two counts start at 0.
     */
    public static class Conf implements Serializable {
        public int front_skip = 0;

        public 	int video_total = 0;

        /**
         * app在应用市场的详情
         */
        public String storeid = "";

        /**
         * 跳转到应用市场的包名
         */
        public String pkg = "";
        public String down_hash = "";

        public String getDown_hash() {
            return down_hash;
        }

        public int getFront_skip() {
            return front_skip;
        }

        public String getPkg() {
            return pkg;
        }

        public String getStoreid() {
            return storeid;
        }

        public int getVideo_total() {
            return video_total;
        }

        public void setDown_hash(String down_hash) {
            this.down_hash = down_hash;
        }

        public void setFront_skip(int front_skip) {
            this.front_skip = front_skip;
        }

        public void setPkg(String pkg) {
            this.pkg = pkg;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public void setVideo_total(int video_total) {
            this.video_total = video_total;
        }
    }

    /**
     * getFinish creates and stores an empty list when none is set, but getBegin returns null in
     * that case, so begin must be null-checked; isReport starts false.
     */
    public static class Dp implements Serializable {
        public List<String> begin;
        public List<String> finish;
        public boolean isReport = false;

        public List<String> getBegin() {
            return begin;
        }

        public List<String> getFinish() {
            if (finish == null) {
                finish = new ArrayList<>();
            }
            return finish;
        }

        public boolean isReport() {
            return isReport;
        }

        public void setBegin(List<String> begin) {
            this.begin = begin;
        }

        public void setFinish(List<String> finish) {
            this.finish = finish;
        }

        public void setReport(boolean report) {
            isReport = report;
        }
    }

    /**
     * Five URL lists, one per download stage, each matched by a flag for the same stage. The flag
     * setters are named setIsBegin and so on because setBegin and the others already take the
     * lists.
     */
    public static class Download implements Serializable{
        public List<String> begin;
        public List<String> finish;
        public List<String> active;
        public List<String> install;
        public List<String> ready_install;
        public Map<String, String> header;
        // 给每个素材添加一个id, 标记，方便汇报时，找到对应的material汇报地址
        public String materialID = "";
        public boolean isBegin = false;
        public boolean isFinish = false;
        public boolean isActive = false;
        public boolean isInstall = false;
        public boolean isReady_install = false;

        public List<String> getActive() {
            return active;
        }

        public List<String> getBegin() {
            return begin;
        }

        public List<String> getFinish() {
            return finish;
        }

        /**
         * Creates and stores an empty map on first call, so headers can be added to the returned
         * map and stay on this object.
         */
        public Map<String, String> getHeader() {
            if (header == null) {
                header = new HashMap<>();
            }
            return header;
        }

        public List<String> getInstall() {
            return install;
        }

        public String getMaterialID() {
            return materialID;
        }

        public List<String> getReady_install() {
            return ready_install;
        }

        public boolean isActive() {
            return isActive;
        }

        public boolean isBegin() {
            return isBegin;
        }

        public boolean isFinish() {
            return isFinish;
        }

        public boolean isInstall() {
            return isInstall;
        }

        public boolean isReady_install() {
            return isReady_install;
        }

        public void setActive(List<String> active) {
            this.active = active;
        }

        public void setBegin(List<String> begin) {
            this.begin = begin;
        }

        public void setFinish(List<String> finish) {
            this.finish = finish;
        }

        public void setHeader(Map<String, String> header) {
            this.header = header;
        }

        public void setInstall(List<String> install) {
            this.install = install;
        }

        public void setIsActive(boolean active) {
            isActive = active;
        }

        public void setIsBegin(boolean begin) {
            isBegin = begin;
        }

        public void setIsFinish(boolean finish) {
            isFinish = finish;
        }

        public void setIsInstall(boolean install) {
            isInstall = install;
        }

        public void setIsReady_install(boolean ready_install) {
            isReady_install = ready_install;
        }

        public void setMaterialID(String materialID) {
            this.materialID = materialID;
        }

        public void setReady_install(List<String> ready_install) {
            this.ready_install = ready_install;
        }
    }

    /**
     * Each getter returns its list as is, so any event list missing from the JSON comes back null.
     */
    public static class Play implements Serializable {
        /**
         * 开始播放
         */
        public List<String> begin;
        /**
         *暂停播放
         */
        public List<String> pause;

        /**
         * 恢复播放
         */
        public List<String> resume;

        /**
         * 视频播放完成
         */
        public List<String> finish;

        /**
         * 视频加载失败
         */
        public List<String> fail;

        public List<String> getBegin() {
            return begin;
        }

        public List<String> getFail() {
            return fail;
        }

        public List<String> getFinish() {
            return finish;
        }

        public List<String> getPause() {
            return pause;
        }

        public List<String> getResume() {
            return resume;
        }

        public void setBegin(List<String> begin) {
            this.begin = begin;
        }

        public void setFail(List<String> fail) {
            this.fail = fail;
        }

        public void setFinish(List<String> finish) {
            this.finish = finish;
        }

        public void setPause(List<String> pause) {
            this.pause = pause;
        }

        public void setResume(List<String> resume) {
            this.resume = resume;
        }
    }

    /**
     * Both lists may be null; there is no lazy creation here, unlike the getReport getter that
     * creates this object.
     */
    public static class Report implements Serializable {
        public List<String> skip;
        public List<String> close;

        public List<String> getClose() {
            return close;
        }

        public List<String> getSkip() {
            return skip;
        }

        public void setClose(List<String> close) {
            this.close = close;
        }

        public void setSkip(List<String> skip) {
            this.skip = skip;
        }
    }

    /**
     * One timed entry: a time, its URL list and a flag that starts false and is set once reported.
     * This class neither fixes the unit of time nor orders the entries.
     */
    public static class Buffer implements Serializable {
        public int time;
        public List<String> url;
        public boolean reported;

        public int getTime() {
            return time;
        }

        public List<String> getUrl() {
            return url;
        }

        public boolean isReported() {
            return reported;
        }

        public void setReported(boolean reported) {
            this.reported = reported;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }
    }
}
