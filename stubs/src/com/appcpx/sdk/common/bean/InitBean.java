// Stand-in for the AppCPX SDK's init answer (not served): code, msg and data {token, url}, read by fastjson.
package com.appcpx.sdk.common.bean;

public class InitBean {
    private int code;
    private String msg;
    private Data data;

    public static class Data {
        private String token;
        private String url;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
