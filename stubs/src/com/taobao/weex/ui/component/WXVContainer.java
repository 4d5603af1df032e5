// Stand-in for Weex's WXVContainer (com.taobao.weex, not served): a native component with a host view
// that the page host creates, gives attributes with setProperty and calls through its JS methods.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public abstract class WXVContainer<T extends ViewGroup> {
    private final WXSDKInstance instance;
    private T hostView;

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this.instance = instance;
    }

    protected abstract T initComponentHostView(Context context);

    public void createView() {
        hostView = initComponentHostView(getContext());
    }

    public T getHostView() {
        return hostView;
    }

    public Context getContext() {
        return instance.getContext();
    }

    /**
     * Always false whatever the key, while Weex's own setProperty applies and accepts common keys
     * such as opacity.
     */
    public boolean setProperty(String key, Object param) {
        return false;
    }
}
