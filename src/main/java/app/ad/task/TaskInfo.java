/*
 * Mutable record of the monitored task, held in AdBeanCache and read and updated by MonitorTask on
 * each check. activeTime collects seconds in the foreground and is compared with duration.
 * activities lists the required activity names and shrinks as each one is seen. finished triggers
 * one active-status report before MonitorTask resets it.
 */
package app.ad.task;

import java.util.ArrayList;

public class TaskInfo {
    public String id = "";
    public String label = "";
    public int from;
    public long duration;

    public String extraInfo;

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public String getId() {
        return id;
    }

    public int getFrom() {
        return from;
    }


    public String packageName = "";
    public String remark = "";
    /**
     * A double compared against the long duration; for example, a duration of 30 is met once
     * activeTime reaches 30.0.
     */
    public double activeTime;
    public boolean finished;

    public String getPackageName() {
        return packageName;
    }

    public double getActiveTime() {
        return activeTime;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getDuration() {
        return duration;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public ArrayList<String> getActivities() {
        return activities;
    }

    public void setActivities(ArrayList<String> activities) {
        this.activities = activities;
    }

    public void setActiveTime(double activeTime) {
        this.activeTime = activeTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Starts null, and MonitorTask treats null or empty as needing no activity match.
     * getActivities returns this same list, so MonitorTask's removals change this object.
     */
    public ArrayList<String> activities;

}
