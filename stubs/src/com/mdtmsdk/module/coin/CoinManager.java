// Stand-in for the TMS SDK's coin-task manager (Tencent TMS, renamed com.mdtmsdk; not served). It gives each account one open task of
// each coin-task type (103 install an app, 104 watch a video) until it is submitted, and keeps what was submitted.
package com.mdtmsdk.module.coin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CoinManager {
    public static final int[] TASK_TYPES = {103, 104};
    private final Set<String> submitted = new HashSet<>();

    /** Fills out with the open task types of the account; 0 on success, -1 without an account. */
    public synchronized int GetTasks(CoinRequestInfo info, Object extra, ArrayList<CoinTaskType> out) {
        if (info == null || info.accountId == null || info.accountId.isEmpty()) {
            return -1;
        }
        for (int type : TASK_TYPES) {
            String orderId = info.accountId + "-" + type;
            if (submitted.contains(orderId)) {
                continue;
            }
            CoinTask task = new CoinTask();
            task.task_type = type;
            task.order_id = orderId;
            CoinTaskType taskType = new CoinTaskType();
            taskType.task_type = type;
            taskType.coinTasks.add(task);
            out.add(taskType);
        }
        return 0;
    }

    /** Marks the tasks done, one result per task; 0 on success, -1 without an account. */
    public synchronized int SubmitBatchTask(CoinRequestInfo info, ArrayList<CoinTask> tasks, ArrayList<SubmitResultItem> results) {
        if (info == null || info.accountId == null || info.accountId.isEmpty()) {
            return -1;
        }
        for (CoinTask task : tasks) {
            SubmitResultItem item = new SubmitResultItem();
            item.errorCode = submitted.add(task.order_id) ? 0 : 1;
            results.add(item);
        }
        return 0;
    }
}
