/*
 * Reports interactions with a native feed ad shown in a list row. Each callback logs the row
 * position and the feed code id, sends an event code to the row holder, and then reports the same
 * code to the host with the constant 9. Clicks and creative clicks are handled identically with
 * code 2, and a show uses code 1.
 */
package game.ad.feed;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

import gamesdk.client.core.util.HostAdReporter;

/**
 * 列表广告交互监听器实现
 * 这是穿山甲Feed广告的交互监听器，负责监听用户对列表广告的交互事件
 * 是列表广告事件统计和处理的核心组件
 */
public class ListFeedInteractionListener implements TTNativeAd.AdInteractionListener {

    // 广告管理器实例
    public final FeedAdViewHolder listManager;
    // 广告的位置索引
    public final int position;

    /**
     * One listener serves one ad row, and its position is used only in the log lines.
     */
    public ListFeedInteractionListener(FeedAdViewHolder manager, int pos) {
        listManager = manager;
        position = pos;
    }

    /**
     * 广告点击回调方法
     * 当用户点击广告时由穿山甲SDK调用
     * 记录点击事件，上报统计数据，并通知业务层
     *
     * @param view 广告视图
     * @param ad   广告对象
     */
    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        Log.d("gamesdk_listAd", "onAdClicked and position: " + position + " mFeedId: " + FeedAdViewHolder.getFeedCodeId(listManager));
        // 通知管理器广告点击事件
        FeedAdViewHolder.dispatchFeedEvent(listManager, (byte) 2);
        // 通知业务层广告点击事件
        HostAdReporter.reportAdEvent("", 9, 2);
    }

    /**
     * 广告创意点击回调方法
     * 当用户点击广告创意部分时由穿山甲SDK调用
     * 记录点击事件，上报统计数据，并通知业务层
     *
     * @param view 广告视图
     * @param ad   广告对象
     */
    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        // Handled exactly like onAdClicked, so either kind of click produces the same two reports.
        Log.d("gamesdk_listAd", "onAdCreativeClick and position: " + position + " mFeedId: " + FeedAdViewHolder.getFeedCodeId(listManager));
        // 通知管理器广告点击事件
        FeedAdViewHolder.dispatchFeedEvent(listManager, (byte) 2);
        // 通知业务层广告点击事件
        HostAdReporter.reportAdEvent("", 9, 2);
  }

    /**
     * 广告展示回调方法
     * 当广告展示给用户时由穿山甲SDK调用
     * 记录展示事件，上报统计数据，并通知业务层
     *
     * @param ad 广告对象
     */
    @Override
    public void onAdShow(TTNativeAd ad) {
        // As with clicks, the holder event is sent before the host report.
        Log.d("gamesdk_listAd", "onAdShow and position: " + position + " mFeedId: " + FeedAdViewHolder.getFeedCodeId(listManager));
        // 通知管理器广告展示事件
        FeedAdViewHolder.dispatchFeedEvent(listManager, (byte) 1);
        // 通知业务层广告展示事件
        HostAdReporter.reportAdEvent("", 9, 1);
    }
}
