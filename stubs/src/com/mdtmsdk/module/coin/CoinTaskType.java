// Stand-in for the TMS SDK (renamed com.mdtmsdk): the coin tasks offered under one task type.
package com.mdtmsdk.module.coin;

import java.util.ArrayList;

public class CoinTaskType {
    public int task_type;
    public ArrayList<CoinTask> coinTasks = new ArrayList<>();
}
