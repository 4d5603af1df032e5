package com.drabevia.sdk.mduisdk.shouguan.bean;

import java.util.List;

/**
 * The usertask answer: {code, msg, data: [task, ...]}.
 */
public class SgResponse {
    private int code;
    private String msg;
    private List<ShouGuanAdBean> data;

    public List<ShouGuanAdBean> getData() { return data; }
}
