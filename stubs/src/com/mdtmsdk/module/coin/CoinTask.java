// Stand-in for the TMS SDK (renamed com.mdtmsdk): one coin task (an order) of a task type.
package com.mdtmsdk.module.coin;

public class CoinTask {
    public int task_type;
    public String order_id;
}
