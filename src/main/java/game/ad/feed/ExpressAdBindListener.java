/*
 * Connects one list row to the template ad manager. Once an ad is available for the row, the
 * manager calls this listener, which forwards the ad and the row's position to the row holder for
 * binding.
 */
package game.ad.feed;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * 广告绑定监听器实现
 * 这是模板广告的绑定监听器，负责在广告加载完成后将其绑定到相应的UI元素
 * 是Feed广告加载流程的重要组成部分，将广告数据与UI展示关联
 */
public class ExpressAdBindListener implements ExpressFeedAdManager.ExpressAdCallback {

    // 广告管理器实例
    public final FeedAdViewHolder listManager;
    // 广告的位置索引
    public final int position;

    public ExpressAdBindListener(FeedAdViewHolder manager, int pos) {
        listManager = manager;
        position = pos;
    }

    /**
     * 广告加载完成回调方法
     * 当模板广告加载成功并准备好展示时由ExpressFeedAdManager调用
     * 将加载完成的广告数据传递给管理器进行UI绑定和交互设置
     *
     * @param ad 加载完成的模板广告对象
     */
    @Override
    public void onExpressAdReady(TTNativeExpressAd ad) {
        // The position sent is the one captured at construction; it is not looked up again.
        FeedAdViewHolder.dispatchBindExpressAd(listManager, ad, position);
    }
}
