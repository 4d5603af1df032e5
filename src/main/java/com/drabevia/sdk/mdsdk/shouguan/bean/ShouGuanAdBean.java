package com.drabevia.sdk.mdsdk.shouguan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One coin task of the usertask answer: the ad's app, its order, prices and what opening it needs.
 */
public class ShouGuanAdBean {
    public String mUniqueKey;
    public String id;
    public String order_id;
    public int task_type;
    public int duration;
    public int submit_status;
    /** 1 once the order was confirmed (orderok). */
    public int order_status;
    public int mStyleId;
    public String mBtnText;
    public String mDownloadUrl;
    public String mIconUrl;
    public String mJumpUrl;
    public String mMainTitle;
    public String mPkgName;
    public String mSubTitle;
    public String mVideoUrl;
    public double uprice;
    public String price;
    public double exchange;
    public String size;
    public double usign_price_total;
    public double uprice_all;
    public String price_all_exdw;
    public String sign_price_total_exdw;
    public String from;
    /** After install: 1 open the app after io_report_delay ms and report, 0 report only, -1 report when opened. */
    public int io;
    public int io_report_delay;
    public List<String> activityList = new ArrayList<>();

    public String getmUniqueKey() {
        return mUniqueKey;
    }

    public String getId() {
        return id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getTask_type() {
        return task_type;
    }

    public int getDuration() {
        return duration;
    }

    public int getSubmit_status() {
        return submit_status;
    }

    public void setSubmit_status(int submit_status) {
        this.submit_status = submit_status;
    }

    public int getMStyleId() {
        return mStyleId;
    }

    public String getMBtnText() {
        return mBtnText;
    }

    public String getMDownloadUrl() {
        return mDownloadUrl;
    }

    public String getMIconUrl() {
        return mIconUrl;
    }

    public String getMJumpUrl() {
        return mJumpUrl;
    }

    public String getMMainTitle() {
        return mMainTitle;
    }

    public String getMPkgName() {
        return mPkgName;
    }

    public String getMSubTitle() {
        return mSubTitle;
    }

    public String getMVideoUrl() {
        return mVideoUrl;
    }

    public double getUprice() {
        return uprice;
    }

    public String getPrice() {
        return price;
    }

    public double getExchange() {
        return exchange;
    }

    public String getSize() {
        return size;
    }

    public double getUsign_price_total() {
        return usign_price_total;
    }

    public double getUprice_all() {
        return uprice_all;
    }

    public String getPrice_all_exdw() {
        return price_all_exdw;
    }

    public String getSign_price_total_exdw() {
        return sign_price_total_exdw;
    }

    public String getFrom() {
        return from;
    }

    public int getIo() {
        return io;
    }

    public int getIo_report_delay() {
        return io_report_delay;
    }

    public List<String> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<String> activityList) {
        this.activityList = activityList;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }
}
