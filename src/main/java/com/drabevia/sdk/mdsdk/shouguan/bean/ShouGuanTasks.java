package com.drabevia.sdk.mdsdk.shouguan.bean;

import java.util.List;

/**
 * The tasks sent with usertask.
 */
public class ShouGuanTasks {
    public List<TaskBean> tasks;

    public List<TaskBean> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskBean> tasks) {
        this.tasks = tasks;
    }
}
