/*
 * Models an ad configuration response: a return code and message, and a data block with
 * per-position placement settings. Each PageConfig names a position, where ads start and how far
 * apart they are, the ad ids to use, a repeated id, a bottom ad with a map of AdSource entries, a
 * channel id and a loop flag. Unlike AdEntity, these classes are not Serializable. They only hold
 * values; nothing here parses, validates or applies them.
 */
package com.draralio.sdk.ui.ad.entity.mt;

import com.draralio.sdk.ui.ad.entity.AdSource;

import java.util.List;
import java.util.Map;

public class MTAdConfig {

    /**
     * The return code is held as text, so callers compare it as a string rather than a number.
     */
    public String retcode;
    public String retmsg;
    public Config data;


    public Config getData() {
        return data;
    }

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public void setData(Config data) {
        this.data = data;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }

    @Override
    public String toString() {
        return "MTAdConfig{" +
                "retcode='" + retcode + '\'' +
                ", retmsg='" + retmsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * feed_play starts at 1 when nothing sets it; toString prints only ad_list.
     */
    public static class Config {
        /**
         * 各位置的广告配置
         */
        public List<PageConfig> ad_list;

        public int feed_play = 1;

        public List<PageConfig> getAd_list() {
            return ad_list;
        }

        public int getFeed_play() {
            return feed_play;
        }

        public void setAd_list(List<PageConfig> ad_list) {
            this.ad_list = ad_list;
        }

        public void setFeed_play(int feed_play) {
            this.feed_play = feed_play;
        }

        @Override
        public String toString() {
            return "Config{" +
                    "ad_list=" + ad_list +
                    '}';
        }
    }

    /**
     * first_pos and interval_num start at 0, and nothing here checks them, so a zero or negative
     * value reaches callers unchanged.
     */
    public static class PageConfig {

        /**
         * 广告对应的位置
         */
        public String position;

        /**
         * 广告在一页中出现的位置
         */
        public int first_pos;


        /**
         * 广告间隔
         */
        public int interval_num;

        /**
         * 广告配置的所有ids
         */
        public List<String> ad_ids;

        public String repeated_id;


        public String ad_bottom;

        /**
         * Starts null; getBottomAds returns it as is, so callers must null-check before looking up
         * entries.
         */
        public Map<String, AdSource> bottomAds;

        public String channel_id;

        /**
         * Defaults to "1", the same default AdEntity.is_loop has.
         */
        public String is_loop = "1";


        public String getAd_bottom() {
            return ad_bottom;
        }

        public List<String> getAd_ids() {
            return ad_ids;
        }

        public Map<String, AdSource> getBottomAds() {
            return bottomAds;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public int getFirst_pos() {
            return first_pos;
        }

        public int getInterval_num() {
            return interval_num;
        }

        public String getIs_loop() {
            return is_loop;
        }

        public String getPosition() {
            return position;
        }

        public String getRepeated_id() {
            return repeated_id;
        }

        public void setAd_bottom(String ad_bottom) {
            this.ad_bottom = ad_bottom;
        }

        public void setAd_ids(List<String> ad_ids) {
            this.ad_ids = ad_ids;
        }

        public void setBottomAds(Map<String, AdSource> bottomAds) {
            this.bottomAds = bottomAds;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setFirst_pos(int first_pos) {
            this.first_pos = first_pos;
        }

        public void setInterval_num(int interval_num) {
            this.interval_num = interval_num;
        }

        public void setIs_loop(String is_loop) {
            this.is_loop = is_loop;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setRepeated_id(String repeated_id) {
            this.repeated_id = repeated_id;
        }

        /**
         * Leaves out channel_id and is_loop.
         */
        @Override
        public String toString() {
            return "PageConfig{" +
                    "position='" + position + '\'' +
                    ", first_pos=" + first_pos +
                    ", interval_num=" + interval_num +
                    ", ad_ids=" + ad_ids +
                    ", repeated_id='" + repeated_id + '\'' +
                    ", ad_bottom='" + ad_bottom + '\'' +
                    ", bottomAds=" + bottomAds +
                    '}';
        }
    }
}
