package com.drabevia.sdk.mdsdk.shouguan.bean;

import com.tmsdk.module.ad.StyleAdEntity;
import com.tmsdk.module.coin.CoinTask;

import java.util.ArrayList;
import java.util.List;

/**
 * One coin-task type sent with usertask: its ads and its coin tasks.
 */
public class TaskBean {
    public int task_type;
    public List<StyleAdEntity> adEntitys;
    public ArrayList<CoinTask> coinTasks;

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public List<StyleAdEntity> getAdEntitys() {
        return adEntitys;
    }

    public void setAdEntitys(List<StyleAdEntity> adEntitys) {
        this.adEntitys = adEntitys;
    }

    public void setCoinTasks(ArrayList<CoinTask> coinTasks) {
        this.coinTasks = coinTasks;
    }
}
