/*
 * Pairs a code, msg and time with a list of AdData; accessors only read or assign fields and never
 * copy the list.
 */
package com.drabevia.sdk.mdsdk.common;

import java.util.List;

public class AdInfo {
    public int code;
    public String msg;
    public String time;
    public List<AdData> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns null if data was never set.
     */
    public List<AdData> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setData(List<AdData> data) {
        this.data = data;
    }
}
