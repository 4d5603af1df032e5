// Stand-in for the TMS SDK's coin-task service (renamed com.mdtmsdk): offers one install task (103) and
// one video task (104) to a signed-in account, and accepts the submission of tasks it handed out.
package com.mdtmsdk.module.coin;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CoinManager {
    private final Set<String> open = new HashSet<>();
    private int next;

    public synchronized int GetTasks(CoinRequestInfo info, Object filter, List<CoinTaskType> out) {
        if (info == null || TextUtils.isEmpty(info.loginKey)) {
            return -1;
        }
        for (int type : new int[]{103, 104}) {
            CoinTaskType taskType = new CoinTaskType();
            taskType.task_type = type;
            CoinTask task = new CoinTask();
            task.task_type = type;
            task.order_id = info.accountId + "_" + type + "_" + (++next);
            open.add(task.order_id);
            taskType.coinTasks.add(task);
            out.add(taskType);
        }
        return 0;
    }

    public synchronized int SubmitBatchTask(CoinRequestInfo info, ArrayList<CoinTask> tasks, List<SubmitResultItem> results) {
        for (CoinTask task : tasks) {
            SubmitResultItem item = new SubmitResultItem();
            item.order_id = task.order_id;
            item.errorCode = open.remove(task.order_id) ? 0 : -2;
            results.add(item);
        }
        return 0;
    }
}
