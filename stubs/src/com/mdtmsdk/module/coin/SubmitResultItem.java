// Stand-in for the TMS SDK (renamed com.mdtmsdk): the outcome of submitting one coin task.
package com.mdtmsdk.module.coin;

public class SubmitResultItem {
    public int errorCode;
}
