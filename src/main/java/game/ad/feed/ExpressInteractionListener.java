package game.ad.feed;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import gamesdk.client.core.util.HostAdReporter;

/**
 * 广告交互监听器实现
 * 这是穿山甲模板广告的交互监听器，负责监听用户对广告的交互事件
 * 是模板广告事件统计和处理的核心组件，支持广告点击、展示和渲染成功/失败的回调
 */
public class ExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    // 广告管理器实例
    public final FeedAdViewHolder listManager;
    // 广告的位置索引
    public final int position;

    /**
     * position is used only in log messages.
     */
    public ExpressInteractionListener(FeedAdViewHolder manager, int pos) {
        listManager = manager;
        position = pos;
    }

    /**
     * 广告点击回调方法
     * 当用户点击广告时由穿山甲SDK调用
     * 记录点击事件，上报统计数据，并通知业务层
     *
     * @param view 广告视图
     * @param type 广告类型
     */
    @Override
    public void onAdClicked(View view, int type) {
        // Reports with an empty place id and action code 12; the position goes only to the log.
        Log.d("gamesdk_listAd", "bindExpressFeedAd onAdClicked and position: " + position + " mExpressFeedId: " + FeedAdViewHolder.getExpressFeedCodeId(listManager));
        // 通知管理器广告点击事件
        FeedAdViewHolder.dispatchExpressEvent(listManager, (byte) 2);
        // 通知业务层广告点击事件
        HostAdReporter.reportAdEvent("", 12, 2);
    }

    /**
     * 广告展示回调方法
     * 当广告展示给用户时由穿山甲SDK调用
     * 记录展示事件，上报统计数据，并通知业务层
     *
     * @param view 广告视图
     * @param type 广告类型
     */
    @Override
    public void onAdShow(View view, int type) {
        // A show uses event 1 and a click uses event 2, the same split as the other interaction
        // listeners.
        Log.d("gamesdk_listAd", "bindExpressFeedAd onAdShow and position: " + position + " mExpressFeedId: " + FeedAdViewHolder.getExpressFeedCodeId(listManager));
        // 通知管理器广告展示事件
        FeedAdViewHolder.dispatchExpressEvent(listManager, (byte) 1);
        // 通知业务层广告展示事件
        HostAdReporter.reportAdEvent("", 12, 1);
    }

    /**
     * 广告渲染失败回调方法
     * 当广告渲染失败时由穿山甲SDK调用
     * 当前实现为空方法
     *
     * @param view 广告视图
     * @param msg  失败信息描述
     * @param code 错误码
     */
    @Override
    public void onRenderFail(View view, String msg, int code) {

    }

    /**
     * 广告渲染成功回调方法
     * 当广告渲染成功并可以展示时由穿山甲SDK调用
     * 将渲染好的广告视图添加到容器中，并显示内容
     *
     * @param view   渲染好的广告视图
     * @param width  广告视图宽度
     * @param height 广告视图高度
     */
    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // Rendering failure changes nothing, so the container keeps its earlier state until a
        // render succeeds.
        Log.d("gamesdk_listAd", "bindExpressFeedAd onRenderSuccess and position: " + position + " mExpressFeedId: " + FeedAdViewHolder.getExpressFeedCodeId(listManager));
        // 将渲染好的广告视图添加到容器中
        FeedAdViewHolder.getAdContainer(listManager).removeAllViews();
        FeedAdViewHolder.getAdContainer(listManager).addView(view);
        FeedAdViewHolder.getAdContainer(listManager).setVisibility(View.VISIBLE);
        // 显示广告内容
        FeedAdViewHolder.showContent(listManager);
    }
}
