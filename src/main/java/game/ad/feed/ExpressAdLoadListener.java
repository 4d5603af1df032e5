/*
 * Receives the result of one template-ad request made by loadAd and updates the manager's shared
 * state: the loading flag, the retry counter and the list of loaded ads. Both outcomes clear the
 * loading flag first, so bindAd may start another request. A failure or an empty result requests
 * again only while tryAdTime is below 1. A success resets the counter, appends the ads and calls
 * updateAds, which hands the ads to waiting rows and requests more while still short.
 */
package game.ad.feed;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import game.sdk.core.report.AdErrorReport;

import java.util.List;

/**
 * 模板广告加载监听器实现
 * 这是穿山甲模板广告的加载监听器，负责接收加载结果或错误信息
 * 是模板广告加载流程的核心组件，实现了模板广告的请求、错误处理和成功回调
 * 支持多广告加载和重试机制
 */
public class ExpressAdLoadListener implements TTAdNative.NativeExpressAdListener {

    public final ExpressFeedAdManager manager;

    public ExpressAdLoadListener(ExpressFeedAdManager manager) {
        this.manager = manager;
    }

    /**
     * 广告加载错误回调方法
     * 当广告加载失败时由穿山甲SDK调用
     * 处理错误情况并尝试重新加载广告或报告错误信息
     *
     * @param code    错误码
     * @param message 错误信息描述
     */
    @Override
    public void onError(int code, String message) {
        // 重置加载状态标志位
        ExpressFeedAdManager.setLoading(manager, false);
        Log.e("gamesdk_expressFeedAdM", "loadAd onError mTTAds.size: " + ExpressFeedAdManager.getExpressAds(manager).size()
                + " mTryAdTime: " + ExpressFeedAdManager.getTryAdTime(manager) + " code: " + code + " message: " + message);
        // 检查是否需要重新尝试加载广告
        if (ExpressFeedAdManager.getTryAdTime(manager) < 1 && ExpressFeedAdManager.getExpressAds(manager).size() < ExpressFeedAdManager.getAdCallbacks(manager).size()) {
            // 增加尝试加载次数并重新加载广告
            ExpressFeedAdManager.nextTryAdTime(manager);
            // Example: a first error with 2 ads loaded and 3 rows bound moves tryAdTime from 0 to
            // 1 and requests again. A second error then finds 1 and takes the else branch, which
            // resets the counter to 0 and reports.
            manager.loadAd();
        } else {
            // 达到重试上限或广告数量已足够，重置尝试加载次数
            ExpressFeedAdManager.setTryAdTime(manager, 0);
        // 上报广告错误状态
        ExpressFeedAdManager.reportStatFor(manager, (byte) 21);

        // 构建并上报详细的错误报告
        AdErrorReport adErrorReport = new AdErrorReport();
        // The stat and error report are produced only on the branch with no retry, so a failure
        // that is retried is not reported.
        adErrorReport.withPlatform();
        adErrorReport.withAdType();

        adErrorReport.withAdName("游戏列表信息流"); // 广告位名称
        adErrorReport.withCode(code); // 设置错误码
            adErrorReport.withMessage(message); // 设置错误消息
      adErrorReport.report();
        }
    }

    /**
     * 广告加载成功回调方法
     * 当模板广告加载成功时由穿山甲SDK调用
     * 处理广告数据，添加到广告列表并更新UI显示
     *
     * @param ads 加载到的模板广告对象列表
     */
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // 重置加载状态标志位
        ExpressFeedAdManager.setLoading(manager, false);
        // 检查是否有有效的广告返回
        if (ads != null && ads.size() != 0) {
            // 重置尝试加载次数
            ExpressFeedAdManager.setTryAdTime(manager, 0);
            // 将新加载的广告添加到现有广告列表中
            ExpressFeedAdManager.getExpressAds(manager).addAll(ads);
            // Ads accumulate across requests. Index i in this list is matched to the row
            // registered i-th in bindAd.
            Log.d("gamesdk_expressFeedAdM", "loadAd onFeedAdLoad size: " + ads.size() + " total: " + ExpressFeedAdManager.getExpressAds(manager).size());
            // 更新广告显示
            ExpressFeedAdManager.refreshAds(manager);
        } else {
            // 处理空广告情况，尝试重新加载
            Log.d("gamesdk_expressFeedAdM", "loadAd onFeedAdLoad empty ad");
            // An empty result requests again once, from the same retry budget as an error.
            if (ExpressFeedAdManager.getTryAdTime(manager) < 1) {
                // Unlike onError, this retry does not compare the loaded count with the bound
                // rows. When the budget is spent, the counter is not reset here.
                ExpressFeedAdManager.nextTryAdTime(manager);
                manager.loadAd();
            }
        }
    }
}
