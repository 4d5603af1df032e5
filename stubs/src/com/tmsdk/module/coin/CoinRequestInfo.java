// Stand-in for the TMS SDK's coin request (Tencent TMS, not served): the account asking.
package com.tmsdk.module.coin;

public class CoinRequestInfo {
    public String accountId;
    public String loginKey;
}
