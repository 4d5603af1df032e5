// Stand-in for the TMS SDK's submit result (Tencent TMS, not served): 0 is success.
package com.tmsdk.module.coin;

public class SubmitResultItem {
    public int errorCode;
}
