/*
 * Loads single native feed ads and shows them in a container the caller provides, building the ad
 * views on the first show. showAd takes the first ad from adList, fills in the image, title,
 * description and logo, attaches the views, and then requests the next ad without showing it.
 * loadAndShowAd stores the target and requests with show-on-load, so FeedAdLoadListener calls
 * showAd when an ad arrives. Each successful load replaces adList. dismissAd detaches the views
 * and releases every view reference, so the next show rebuilds them.
 */
package game.ad.feed;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cmcm.cmgame.R;

import game.ad.image.ImageLoader;
import game.sdk.core.report.AdEventReporter;
import game.sdk.core.util.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed广告管理器类
 * 这是整个Feed广告模块的核心管理类，负责处理Feed广告的加载、显示、隐藏等全生命周期管理
 */
public class FeedAdManager {

    /**
     * The slot code id passed at construction. It is used in the ad slot and in every event
     * report.
     */
    public String codeId;
    public AdSlot adSlot;              // 广告位配置对象
    /**
     * Each ad is shown at most once, because showAd removes it from the list before use.
     */
    public List<TTFeedAd> adList = new ArrayList<>(); // Feed广告对象列表
    public ViewGroup contentLayout;    // 容纳广告的内容布局
    public View adView;                // 广告视图
    public TTAdNative adNative;        // 穿山甲广告API接口
    public FrameLayout adContainer;
    public ImageView flowImage;        // 流广告图片视图
    public ImageView logoView;         // 广告Logo视图
    public TextView titleView;         // 广告标题视图
    public TextView descView;          // 广告描述视图
    /**
     * Set by showAd and loadAndShowAd and cleared by dismissAd. The load listener shows an ad only
     * while this is non-null.
     */
    public ViewGroup parentView;       // 广告父容器
    public String gameId;              //游戏ID
    public String placeId;             //广告位ID

  /**
   * 构造方法
   *
   * @param codeId 广告位代码ID，用于标识特定的广告位
   */
  public FeedAdManager(String codeId) {
      this.codeId = codeId;
    }

  public static List getAdList(FeedAdManager manager) {
    return manager.adList;
  }

  public static String getGameId(FeedAdManager manager) {
    return manager.gameId;
  }

  public static ViewGroup getParentView(FeedAdManager manager) {
    return manager.parentView;
  }

  public static String getPlaceId(FeedAdManager manager) {
    return manager.placeId;
  }

  public static String getCodeId(FeedAdManager manager) {
    return manager.codeId;
  }

  public static void reportStatFor(FeedAdManager manager, byte event) {
    manager.reportStat(event);
  }

    /**
   * 展示Feed广告
   * 将广告视图添加到父容器中并设置为可见状态
   * 如果广告列表为空则触发重新加载
   *
   * @param parentView 广告父容器
   * @param gameId 游戏ID
   * @param placeId 广告位ID
   * @return 是否展示成功
   */
  public boolean showAd(ViewGroup parentView, String gameId, String placeId) {
      // These are stored even when nothing is shown, so reports and a later show-on-load use them.
      this.parentView = parentView;
      this.gameId = gameId;
      this.placeId = placeId;

    // With no ad ready, the container is hidden and a load without auto-show starts, so a later
    // showAd can succeed.
    if (adList.isEmpty()) {
      Log.i("gamesdk_ttFeedAd", "showAd error ad is empty and mCodeId: " + codeId);
      // 隐藏广告视图并重新加载广告
      this.parentView.setVisibility(View.GONE);
      reloadAd();
      return false;
    }

    // 如果广告视图未创建，则创建视图
    if (adView == null) {
        // Views are built once and reused across ads until dismissAd releases them. createAdViews
        // inflates with parentView's context, so parentView must already be set.
        createAdViews();
    }

    try {
        // 获取广告对象并从列表中移除
        TTFeedAd ad = adList.get(0);
        // The ad is removed before rendering, so a failure below still uses it up.
        adList.remove(0);

        // 加载广告大图
        if (ad != null && ad.getImageList() != null && !ad.getImageList().isEmpty() && !TextUtils.isEmpty(ad.getImageList().get(0).getImageUrl())) {
            // Only the first image is used. An ad with no image is shown without one.
            ImageLoader.load(AppContext.getContext(), ad.getImageList().get(0).getImageUrl(), flowImage);
        }

        // 设置广告标题和描述
        descView.setText(ad.getDescription());
        titleView.setText(ad.getTitle());
        logoView.setImageBitmap(ad.getAdLogo());

        // 设置图片可点击区域
        List<View> clickViews = new ArrayList<>();
        // Only the main image is registered as both the clickable area and the creative area; the
        // title and description are not.
        clickViews.add(flowImage);

        // 展示广告视图并添加到父容器
        adView.setVisibility(View.VISIBLE);
        // Removing first lets showAd re-add the same adView to this container on a later call. If
        // adView is still attached to a different container, addView throws and the catch below
        // hides this one.
        this.parentView.removeView(adView);
        this.parentView.addView(adView);
        this.parentView.setVisibility(View.VISIBLE);

        // 设置广告交互监听器
        ad.registerViewForInteraction(this.contentLayout, clickViews, clickViews, new FeedInteractionListener(this));

      Log.d("gamesdk_ttFeedAd",
          "showAd and type: "
              + ad.getInteractionType()
              + " title: "
              + ad.getTitle()
              + " desc: "
              + ad.getDescription()
              + " url: "
              + (ad.getImageList() != null && !ad.getImageList().isEmpty() ? ad.getImageList().get(0).getImageUrl() : null));
      // Each successful show requests the next ad right away, so a later showAd usually finds one
      // ready.
      reloadAd();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      // Any exception hides the container and returns false. The ad taken from the list is not put
      // back.
      this.parentView.setVisibility(View.GONE);
      Log.e("gamesdk_ttFeedAd", "showAd error and mCodeId: " + codeId + " message: " + e.getMessage());
      return false;
    }
  }

  /**
   * 隐藏Feed广告
   * 移除广告视图并清理相关引用，释放资源
   */
  public void dismissAd() {
    // Does nothing if the views were never built.
    if (adView != null) {
      Log.d("gamesdk_ttFeedAd", "dismissAd");

      // 隐藏并移除广告视图
      adView.setVisibility(View.GONE);
      parentView.setVisibility(View.GONE);
      parentView.removeView(adView);

      // 清理视图内容
        adContainer.removeAllViews();

        // 释放引用，清理内存
        contentLayout = null;
        // Nulling adView is what makes the next showAd call createAdViews again.
        adContainer = null;
        flowImage = null;
        logoView = null;
        titleView = null;
        descView = null;
        parentView = null;
        adView = null;
    }
  }

  /**
   * 加载并展示广告
   * 先加载广告数据，成功后自动展示
   *
   * @param parentView 广告父容器
   * @param gameId 游戏ID
   * @param placeId 广告位ID
   */
  public void loadAndShowAd(ViewGroup parentView, String gameId, String placeId) {
      Log.d("gamesdk_ttFeedAd", "loadAndShowAd mCodeId:" + codeId);
      this.parentView = parentView;
      this.gameId = gameId;
      this.placeId = placeId;
      // show set to true makes the load listener call showAd once ads arrive, using the values
      // stored just above.
      requestAd(true);
    }

  /**
   * 重新加载广告
   * 仅加载广告数据而不自动显示
   */
  public void reloadAd() {
    // Loads into adList without showing anything.
    requestAd(false);
  }

  /**
   * 请求加载广告
   * 配置广告参数并请求广告数据
   *
   * @param show 是否在加载成功后立即显示
   */
  public void requestAd(boolean show) {
    Log.d("gamesdk_ttFeedAd", "loadAd mCodeId:" + codeId);
    // 如果广告配置未设置，则使用默认配置
    if (adSlot == null) {
      // The slot is built on the first request and reused afterwards. It asks for one ad per
      // request.
      adSlot =
          new AdSlot.Builder()
              .setCodeId(codeId) // 广告位Id
              .setSupportDeepLink(true)
              .setImageAcceptedSize(600, 150)
              .setRewardName("金币") // 激励广告的奖励名称
              .setRewardAmount(3) // 激励广告的奖励数量
              .setAdCount(1)
              .setUserID("user123") // 用户id
              .build();
    }
    // 创建广告加载器
    if (adNative == null) {
      try {
        adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // If the SDK loader cannot be created, the request is dropped and no load callback follows.
    if (adNative == null) {
      return;
    }

    // 发起广告加载请求
    adNative.loadFeedAd(adSlot, new FeedAdLoadListener(this, show));
  }

  /**
   * 上报广告事件统计数据
   * 记录广告的展示、点击等行为
   *
   * @param event 广告事件类型
   */
  public final void reportStat(byte event) {
        // gameId is whatever the last show or load call stored, and null before either has run.
        new AdEventReporter().report("", codeId, "", event, "游戏退出信息流",
          gameId, "信息流", "今日头条"
    );
  }

  /**
   * 创建广告视图
   * 构建广告的视图结构，包括图片、Logo、标题和描述
   */
  public final void createAdViews() {
    // 创建主广告容器视图
    adView = LayoutInflater.from(parentView.getContext())
        .inflate(R.layout.cmgame_sdk_feed_ad_item, null, false);
    adView.findViewById(R.id.cmgame_sdk_ad_bottom_line).setVisibility(View.GONE);
    // contentLayout is the view that showAd registers for ad interaction.
    contentLayout = adView.findViewById(R.id.cmgame_sdk_content_layout);

    // 获取广告容器视图引用
    adContainer = adView.findViewById(R.id.cmgame_sdk_ad_container);

    // 创建广告内容视图
    View content = LayoutInflater.from(parentView.getContext())
        .inflate(R.layout.cmgame_sdk_native_feed_ad_layout, null, false);
    // These views come from the inner content layout, not from adView, and showAd fills them in
    // for each ad.
    flowImage = content.findViewById(R.id.cmgame_sdk_flow_ad_image);
    logoView = content.findViewById(R.id.cmgame_sdk_ad_logo);
    titleView = content.findViewById(R.id.cmgame_sdk_ad_title);
    descView = content.findViewById(R.id.cmgame_sdk_ad_desc);

    // 将广告内容添加到容器中
    adContainer.addView(content);
  }
}
