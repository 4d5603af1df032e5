// Stand-in for the GDT ad SDK (com.qq.e, not served): why a load gave no ad.
package com.qq.e.comm.util;

public class AdError {
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        // errorCode is dropped, and there is no getErrorCode as GDT's AdError has.
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
