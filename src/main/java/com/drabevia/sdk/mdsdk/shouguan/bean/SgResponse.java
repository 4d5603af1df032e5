package com.drabevia.sdk.mdsdk.shouguan.bean;

import java.util.List;

/**
 * The usertask answer: the coin tasks offered to the user.
 */
public class SgResponse {
    public List<ShouGuanAdBean> data;

    public List<ShouGuanAdBean> getData() {
        return data;
    }
}
