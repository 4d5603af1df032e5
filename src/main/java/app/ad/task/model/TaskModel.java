/*
 * A serializable holder of a task's list fields plus the page's current step. The step string
 * picks one of three TaskGuide objects, and getDuration and getTipText both read from that guide,
 * so setting step changes both answers; the progress getters return fixed numbers, not stored
 * state.
 */
package app.ad.task.model;

import java.io.Serializable;

/**
 * A JS (browse) task of the task list and the state of its page: the step it is at (S1 search page,
 * S2 on a trusted result host, S3 on the page to stay on) and the guide of each step.
 */
public class TaskModel implements Serializable {
    public String appId;
    public String imei;
    public String source;
    /**
     * S1, S2 or S3; guide() treats any other value, null included, as S1.
     */
    public String step;
    public String adId;
    public String taskId;
    public String price;
    public String url;
    public String money;
    public int status;
    public String desc;
    /**
     * Kept as text and returned unchanged by getAwardInfo.
     */
    public String gold;
    public String sec;
    /**
     * Guide for S1, also used for any step value it does not recognise.
     */
    public TaskGuide guideS1;
    public TaskGuide guideS2;
    public TaskGuide guideS3;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public void setGuideS1(TaskGuide guide) {
        this.guideS1 = guide;
    }

    public void setGuideS2(TaskGuide guide) {
        this.guideS2 = guide;
    }

    public void setGuideS3(TaskGuide guide) {
        this.guideS3 = guide;
    }

    /** The progress reached when each step starts: its number. */
    public int getFirstProgress() {
        return 1;
    }

    public int getSecondProgress() {
        return 2;
    }

    public int getThirdProgress() {
        return 3;
    }

    /** The coins the task awards, shown when it is done. */
    public String getAwardInfo() {
        return gold;
    }

    /** Seconds to stay in the current step. */
    public int getDuration() {
        TaskGuide guide = guide();
        // A step whose guide was never set gives 0.
        return guide == null ? 0 : guide.duration;
    }

    /** The guide text of the current step. */
    public String getTipText() {
        TaskGuide guide = guide();
        // A null guide or null text both give "", so callers can put the result on a view
        // directly.
        return guide == null || guide.taskGuide == null ? "" : guide.taskGuide;
    }

    private TaskGuide guide() {
        // Checks S3, then S2, and falls back to guideS1, e.g. step "S2" reads guideS2 and step
        // "S4" reads guideS1.
        return "S3".equals(step) ? guideS3 : "S2".equals(step) ? guideS2 : guideS1;
    }
}
