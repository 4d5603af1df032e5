package game.ad.feed;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

import gamesdk.client.core.util.HostAdReporter;

/**
 * 广告交互监听器实现
 * 这是穿山甲Feed广告的交互监听器，负责监听用户对广告的交互事件
 * 是广告事件统计和处理的核心组件
 */
public class FeedInteractionListener implements TTNativeAd.AdInteractionListener {

  /**
   * Supplies the code id for logs, the place id for action reports and the target of reportStat.
   */
  public final FeedAdManager adManager;

  public FeedInteractionListener(FeedAdManager manager) {
    adManager = manager;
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
    // Both click callbacks send the same event and action codes, so a click is counted the same
    // whichever one fires.
    Log.d("gamesdk_ttFeedAd", "onAdClicked and mCodeId: " + FeedAdManager.getCodeId(adManager));
    // 上报广告点击事件
    FeedAdManager.reportStatFor(adManager, (byte) 2);
    // 通知业务层广告点击事件
    HostAdReporter.reportAdEvent(FeedAdManager.getPlaceId(adManager), 13, 2);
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
    Log.d("gamesdk_ttFeedAd", "onAdCreativeClick and mCodeId: " + FeedAdManager.getCodeId(adManager));
    // 上报广告点击事件
    FeedAdManager.reportStatFor(adManager, (byte) 2);
    // 通知业务层广告点击事件
    HostAdReporter.reportAdEvent(FeedAdManager.getPlaceId(adManager), 13, 2);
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
    // A show uses event code 1 where clicks use 2, both in reportStat and in reportAdEvent.
    Log.d("gamesdk_ttFeedAd", "onAdShow and mCodeId: " + FeedAdManager.getCodeId(adManager));
    // 上报广告展示事件
    FeedAdManager.reportStatFor(adManager, (byte) 1);
    // 通知业务层广告展示事件
    HostAdReporter.reportAdEvent(FeedAdManager.getPlaceId(adManager), 13, 1);
  }
}
