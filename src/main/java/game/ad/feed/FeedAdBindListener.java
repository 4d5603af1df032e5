/*
 * Forwards a feed ad delivered by the game list ad manager to the row holder's bindFeedAd. It
 * passes the row position fixed when the listener was made, so each listener serves one row.
 */
package game.ad.feed;

import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * 广告绑定监听器实现
 * 这是Feed广告的绑定监听器，负责在广告加载完成后将其绑定到相应的UI元素
 * 是Feed广告加载流程的重要组成部分，将广告数据与UI展示关联
 */
public class FeedAdBindListener implements GameListAdManager.FeedAdCallback {

  // 广告管理器实例
  public final FeedAdViewHolder listManager;
  // 广告的位置索引
  public final int position;

  public FeedAdBindListener(FeedAdViewHolder manager, int position) {
    this.listManager = manager;
    this.position = position;
  }

  /**
   * 广告加载完成回调方法
   * 当Feed广告加载成功并准备好展示时由GameListAdManager调用
   * 将加载完成的广告数据传递给管理器进行UI绑定和交互设置
   */
  @Override
  public void onFeedAdReady(TTFeedAd ad) {
    listManager.bindFeedAd(ad, position);
  }
}
