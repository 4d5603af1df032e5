package com.drabevia.sdk.mduisdk.shouguan.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One coin task of the ShouGuan task list (usertask), as the server sends it.
 */
public class ShouGuanAdBean {
    private String mUniqueKey = "";
    private String id = "";
    private String order_id = "";
    private int task_type;
    private int duration;
    private int order_status;
    private int io;
    private int io_report_delay;
    private String mPkgName = "";
    private String mMainTitle;
    private String mSubTitle;
    private String mDownloadUrl;
    private String mIconUrl;
    private List<String> activityList = new ArrayList<>();

    public String getmUniqueKey() { return mUniqueKey; }
    public String getId() { return id; }
    public String getOrder_id() { return order_id; }
    public int getTask_type() { return task_type; }
    public int getDuration() { return duration; }
    public int getOrder_status() { return order_status; }
    public void setOrder_status(int status) { this.order_status = status; }
    public int getIo() { return io; }
    public int getIo_report_delay() { return io_report_delay; }
    public String getMPkgName() { return mPkgName; }
    public String getMMainTitle() { return mMainTitle; }
    public String getMSubTitle() { return mSubTitle; }
    public String getMDownloadUrl() { return mDownloadUrl; }
    public String getMIconUrl() { return mIconUrl; }
    public List<String> getActivityList() { return activityList; }
    public void setActivityList(List<String> list) { this.activityList = list; }
}
