// Stand-in for the TMS SDK's coin task (Tencent TMS, not served): one task of a type, with its order id.
package com.tmsdk.module.coin;

public class CoinTask {
    public int task_type;
    public String order_id;
}
