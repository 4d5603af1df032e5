package com.drabevia.sdk.mduisdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The task being tried: its app, how long it must stay on top, which pages must be seen, and its texts.
 */
public class AppInfo {
    private String packageName = "";
    private String id = "";
    private int duration;
    private List<String> activities = new ArrayList<>();
    private int isSignTask;
    private String from;
    private String desc;
    private String rawDesc;
    private String price;
    private String priceAll;
    private double topPkgTime;
    private boolean firstOpen;
    private int isUpdateInstalled;
    private boolean success;

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public List<String> getActivities() { return activities; }
    public void setActivities(List<String> activities) { this.activities = activities; }
    public int getIsSignTask() { return isSignTask; }
    public void setIsSignTask(int isSignTask) { this.isSignTask = isSignTask; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getRawDesc() { return rawDesc; }
    public void setRawDesc(String rawDesc) { this.rawDesc = rawDesc; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getPriceAll() { return priceAll; }
    public void setPriceAll(String priceAll) { this.priceAll = priceAll; }
    public double getTopPkgTime() { return topPkgTime; }
    public void setTopPkgTime(double topPkgTime) { this.topPkgTime = topPkgTime; }
    public boolean isFirstOpen() { return firstOpen; }
    public void setFirstOpen(boolean firstOpen) { this.firstOpen = firstOpen; }
    public void setIs_update_installed(int isUpdateInstalled) { this.isUpdateInstalled = isUpdateInstalled; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
}
