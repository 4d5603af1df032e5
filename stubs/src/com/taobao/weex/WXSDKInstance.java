// Stand-in for Weex's WXSDKInstance (com.taobao.weex, not served): one rendered page, holding its context.
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
