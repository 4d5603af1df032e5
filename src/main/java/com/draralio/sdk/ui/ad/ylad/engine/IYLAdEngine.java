/*
 * Contract for an ad engine bound to one container view type V: set a listener, check for and
 * request an ad by slot index, reset, and receive host lifecycle calls, with onDestroy releasing
 * the ad.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.view.View;

import com.draralio.sdk.ui.ad.ylad.YLAdListener;

public interface  IYLAdEngine <V extends View>{

    /** 设置广告位请求监听 */
    void setAdListener(YLAdListener adListener);

    /** 有无广告？*/
    boolean hasAd();
    /** 请求广告并显示 */
    void request(V adViewGroup);
    /**
     * 根据自定义position请求广告并显示
     * @param pos 一个广告位可能存在多次广告情况，所以定义请求哪个广告位，由位置下标来散列
     */
    void request(V adViewGroup, int pos);

    /** 重设广告位，可重新发起请求*/
    void reset();

    /** 由于生命周期回调的传入，独立广告内容需要感知其变化 */
    void onResume();
    /** 由于生命周期回调的传入，独立广告内容需要感知其变化 */
    void onPause();
    /** 由于生命周期回调的传入，独立广告内容需要感知其变化，且执行广告销毁操作*/
    void onDestroy();
}
