// Stand-in for the TMS SDK (renamed com.mdtmsdk): the account a coin-task request is made for.
package com.mdtmsdk.module.coin;

public class CoinRequestInfo {
    public String accountId;
    public String loginKey;
}
