// Stand-in for the AppCPX SDK's HTTP answer listener (not served): receives the body of an answer.
package com.appcpx.sdk.common.listener;

public interface IHttpCallback {
    void onResponse(String json);
}
