/*
 * Plain serializable holder filled through its setters; TaskModel keeps one per step and reads
 * duration and taskGuide from the one for its current step.
 */
package app.ad.task.model;

import java.io.Serializable;

/**
 * The guide of one stage of a JS task: how long to stay, the coins it gives and the text shown.
 */
public class TaskGuide implements Serializable {
    /**
     * Seconds to stay in the stage, as TaskModel.getDuration reports it.
     */
    public int duration;
    public int gold;
    public String id;
    public String taskId;
    public String taskGuide;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskGuide(String taskGuide) {
        this.taskGuide = taskGuide;
    }
}
