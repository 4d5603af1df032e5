package game.ad.feed;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import game.sdk.core.report.AdErrorReport;

import java.util.List;

/**
 * 广告加载监听器实现
 * 这是穿山甲Feed广告的加载监听器，负责接收加载结果或错误信息
 * 是Feed广告加载流程的核心组件
 */
public class FeedAdLoadListener implements TTAdNative.FeedAdListener {

  /**
   * Manager whose ad list this listener refills; a new listener is created for each request.
   */
  public final FeedAdManager adManager;
  /**
   * When true, a successful load calls showAd with the parent view, game id and place id the
   * manager still holds.
   */
  public final boolean showOnLoad;

  public FeedAdLoadListener(FeedAdManager manager, boolean showOnLoad) {
    adManager = manager;
    this.showOnLoad = showOnLoad;
  }

  /**
   * 广告加载错误回调方法
   * 当广告加载失败时由穿山甲SDK调用
   * 记录错误信息并上报错误日志
   *
   * @param code    错误码
   * @param message 错误信息描述
   */
  @Override
  public void onError(int code, String message) {
    // The manager's ad list is left untouched, so ads from an earlier load stay available to
    // showAd.
    Log.d("gamesdk_ttFeedAd", "loadAd onError code: " + code + " message: " + message);

    // 上报广告错误状态
    FeedAdManager.reportStatFor(adManager, (byte) 21);

    // 构建并上报详细的错误报告
    AdErrorReport adErrorReport = new AdErrorReport();
    adErrorReport.withPlatform();
    adErrorReport.withAdType();

    adErrorReport.withAdName("游戏退出信息流"); // 广告位名称
    adErrorReport.withCode(code);            // 设置错误码
    adErrorReport.withMessage(message);      // 设置错误消息
    adErrorReport.report(); // 上报错误报告
  }

  /**
   * 广告加载成功回调方法
   * 当Feed广告加载成功时由穿山甲SDK调用
   * 处理广告数据，更新广告列表，并可能触发广告显示
   *
   * @param nativeAds 加载到的Feed广告对象列表
   */
  @Override
  public void onFeedAdLoad(List<TTFeedAd> nativeAds) {
    // 检查是否有有效的广告返回
    if (!nativeAds.isEmpty()) {
      // 遍历并记录广告信息用于调试
      for (TTNativeAd nativeAd:nativeAds) {
        Log.d("gamesdk_ttFeedAd", "loadAd onNativeAdLoad imageMode: " + nativeAd.getImageMode()
            + " title:" + nativeAd.getTitle() + " desc: " + nativeAd.getDescription());
      }
      // 清空旧广告列表并添加新加载的广告
      List adList = FeedAdManager.getAdList(adManager);
      // The list is replaced, not appended to. It holds only the ads of the latest non-empty load,
      // and an empty result changes nothing.
      adList.clear();
      adList.addAll(nativeAds);
      // 如果设置为加载后立即显示广告，则执行显示操作
      // A dismissAd since the request dropped the parent view, so nothing is shown then.
      if (showOnLoad && FeedAdManager.getParentView(adManager) != null) {
        adManager.showAd(FeedAdManager.getParentView(adManager), FeedAdManager.getGameId(adManager),
            FeedAdManager.getPlaceId(adManager));
      }
    }
  }
}
