/*
 * Keeps one shared pool of template ads for the game list and hands the ads to list rows in the
 * order the rows first register. bindAd stores each row position in positions, with a callback and
 * a shown flag at the same index, and ad i in expressAds goes to the row at index i. loadAd
 * requests up to three ads at a time through ExpressAdLoadListener. On success that listener calls
 * updateAds, which delivers new ads and requests more while fewer ads are held than rows or than
 * needLoadSize. destroyAd empties all four lists, so indices start over.
 */
package game.ad.feed;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import game.ad.config.AdConfig;
import game.sdk.core.report.AdEventReporter;
import game.sdk.core.util.AppContext;
import game.sdk.core.util.ConfigHelper;
import game.sdk.core.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板广告管理器类
 * 这是整个模板广告模块的核心管理类，负责处理模板广告的加载、显示、隐藏等全生命周期管理
 * 支持多广告位管理和批量加载，是游戏列表中模板广告的主要实现
 */
public class ExpressFeedAdManager {

    /**
     * Created lazily by getInstance. destroyAd clears its state but keeps the instance.
     */
    public static ExpressFeedAdManager sExpressFeedAdManager;

    public String feedId;
    public AdSlot adSlot;                  // 广告位配置对象
    /**
     * Target count set by setNeedLoadSize. updateAds keeps requesting until at least this many ads
     * are held.
     */
    public int needLoadSize;               // 需要加载的广告数量
    public List<TTNativeExpressAd> expressAds = new ArrayList<>();     // 模板广告对象列表
    /**
     * expressAds grows as ads arrive, while this list, positions and shownFlags grow together as
     * rows register. An index therefore means the same row in all three.
     */
    public List<ExpressAdCallback> adCallbacks = new ArrayList<>();   // 广告回调列表
    public List<Integer> positions = new ArrayList<>();               // 广告位置列表
    public List<Boolean> shownFlags = new ArrayList<>();              // 广告显示标志列表
    /**
     * True from the moment a request is sent until the load listener reports back. bindAd starts a
     * request only while it is false.
     */
    public boolean loading = false;                                   // 加载状态标志
    /**
     * Retry counter shared with ExpressAdLoadListener. It is reset to 0 after a successful load or
     * after a failure that is not retried.
     */
    public int tryAdTime = 0;                                         // 尝试加载广告的次数
    public TTAdNative adNative;            // 穿山甲广告API接口

    public static int setTryAdTime(ExpressFeedAdManager manager, int tryAdTime) {
        manager.tryAdTime = tryAdTime;
        return tryAdTime;
    }

    /**
     * Returns the raw list; the load listener compares its size with the number of loaded ads.
     */
    public static List getAdCallbacks(ExpressFeedAdManager manager) {
        return manager.adCallbacks;
    }

    public static int getTryAdTime(ExpressFeedAdManager manager) {
        return manager.tryAdTime;
    }

    /**
     * Post-increment, so it returns the count from before the increase.
     */
    public static int nextTryAdTime(ExpressFeedAdManager manager) {
        return manager.tryAdTime++;
    }

    public static void refreshAds(ExpressFeedAdManager manager) {
        manager.updateAds();
    }

    public static List getExpressAds(ExpressFeedAdManager manager) {
        return manager.expressAds;
    }

    public static void reportStatFor(ExpressFeedAdManager manager, byte eventType) {
        manager.reportStat(eventType);
    }

    public static boolean setLoading(ExpressFeedAdManager manager, boolean loading) {
        manager.loading = loading;
        return loading;
    }

    /**
     * 获取单例实例
     * 采用双重检查锁定模式
     *
     * @return 模板广告管理器实例
     */
    public static ExpressFeedAdManager getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (sExpressFeedAdManager == null) {
            synchronized (ExpressFeedAdManager.class) {
                if (sExpressFeedAdManager == null) {
                    sExpressFeedAdManager = new ExpressFeedAdManager();
                }
            }
        }
        return sExpressFeedAdManager;
    }

    /**
     * 设置需要加载的广告数量
     * 调用此方法将立即开始加载广告
     *
     * @param needLoadSize 需要加载的广告数量
     */
    public void setNeedLoadSize(int needLoadSize) {
        this.needLoadSize = needLoadSize;
        // Setting the size starts a request at once, whether or not one is already in flight.
        loadAd();
    }

    /**
     * 绑定广告到指定位置
     * 将广告回调与特定位置关联，当广告加载完成时通知回调
     *
     * @param pos      广告位置索引
     * @param listener 广告回调监听器
     */
    public void bindAd(int pos, ExpressAdCallback listener) {
        // A null listener is ignored, and its position is not registered.
        if (listener == null) {
            return;
        }

        // 检查位置是否已存在，确定显示逻辑
        int index = positions.indexOf(pos);
        // indexOf compares Integer values, so a position number seen before maps back to its first
        // registration index.
        if (index > -1) {
            // 位置已存在，尝试显示已加载的广告
            Log.i("gamesdk_expressFeedAdM", "showAd position: " + pos + " index: " + index + " size: " + expressAds.size());
            // On a rebind the new listener receives the same ad even if it was already shown, and
            // replaces the stored callback, so an ad still loading goes to the row bound last.
            adCallbacks.set(index, listener);
            // The ad index equals the registration index, so the third distinct position
            // registered shows the third ad loaded.
            if (expressAds.size() > index) {
                // 广告已加载，通知回调并标记为已显示
                listener.onExpressAdReady(expressAds.get(index));
                // 广告已展示缓存
                shownFlags.set(index, true);
            } else if (!loading) {
                // 广告未加载完成且当前不在加载状态，重新加载
                loadAd();
            }
        } else {
            // 位置不存在，添加到管理列表
            positions.add(pos);
            // Appending to all three lists together keeps their indices aligned.
            adCallbacks.add(listener);
            // 初始标记为未显示
            shownFlags.add(false);
            // 获取新位置的索引
            index = positions.indexOf(pos);
            Log.i("gamesdk_expressFeedAdM", "showAd position: " + pos + " newIndex: " + index + " size: " + expressAds.size());
            // Example: with 2 ads held, a row registered at index 1 gets ad 1 at once. A row
            // registered at index 2 gets nothing yet and starts a request if none is running.
            if (expressAds.size() > index) {
                listener.onExpressAdReady(expressAds.get(index));
                shownFlags.set(index, true);
            } else if (!loading) {
                loadAd();
            }
        }
    }

    /**
     * 加载模板广告
     * 配置广告参数并请求广告数据
     */
    public void loadAd() {
        // Reset first, so every early return below leaves the flag clear and a later bindAd can
        // try again.
        loading = false;
        // 检查广告开关是否开启
        if (!ConfigHelper.getValue("", "game_list_ad_switch", true, boolean.class)) {
            Log.d("gamesdk_expressFeedAdM", "loadAd gameListAdSwitch is false");
            return;
        }

        // 获取Feed ID
        feedId = AdConfig.getGameListExpressCodeId();
        // A null or empty code id stops the load before any SDK call.
        if (TextUtils.isEmpty(feedId)) {
            Log.d("gamesdk_expressFeedAdM", "loadAd gameListFeedId is empty");
            return;
        }

        // 创建广告位配置
        if (adSlot == null) {
            // 计算理想的广告宽度
            float idealW = DensityUtils.getScreenWidthDp(AppContext.getContext()) - 30;
            // The template width is the screen width in dp minus 30, with 330 used when the result
            // is not positive. Example: a 360 dp screen gives 330.
            if (idealW <= 0f) {
                idealW = 330;
            }
            // 后台配置了模板宽度时使用该宽度
            if (AdConfig.getExpressAdSettings() != null) {
                // A configured template width replaces the computed one whenever settings exist.
                // The slot is built only once, so later changes take effect after destroyAd clears
                // it.
                idealW = AdConfig.getExpressAdSettings().getWidth();
            }

            // 创建广告位构造器
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(feedId) // 广告位Id
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(idealW, 0)
                    .setImageAcceptedSize(600, 150)
                    .setAdCount(3);

            // 构建广告位对象
            adSlot = builder.build();
        }

        // 创建广告API接口
        if (adNative == null) {
            try {
                // If creation fails, the error is printed and the check below returns without a
                // request.
                adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (adNative == null) {
            return;
        }

        // 发起广告加载请求
        loading = true;
        Log.d("gamesdk_expressFeedAdM", "loadAd mCodeId:" + feedId + " mNeedLoadAdSize: " + needLoadSize);
        // Each request gets a new listener, and all of them point at this shared manager.
        adNative.loadNativeExpressAd(adSlot, new ExpressAdLoadListener(this));
    }

    /**
     * 更新广告显示
     * 将已加载的广告分配给未显示的位置
     */
    public final void updateAds() {
        // Ads are delivered in index order: ad i goes to callback i if it has not been shown yet.
        // Ads beyond the registered rows stay in the list for future bindAd calls.
        int adSize = expressAds.size();
        int size = adCallbacks.size();
        // 有等待显示的回调
        if (size > 0) {
            // 遍历所有广告和回调，匹配显示
            for (int i = 0; i < adSize; i++) {
                if (i >= size) {
                    // 广告多于回调，忽略剩余广告
                    break;
                }
                // 已显示该广告，跳过
              if (!shownFlags.get(i)) {
                  int pos = positions.get(i);
                  Log.i("gamesdk_expressFeedAdM", "updateAd position: " + pos + " size: " + adSize);
                  // 通知回调广告已准备好
                  adCallbacks.get(i).onExpressAdReady(expressAds.get(i));
                  // 标记为已显示
                  shownFlags.set(i, true);
              }
            }
        }

        // 广告实例不足，加载更多
        if (adSize < needLoadSize || adSize < size) {
            // Example: needLoadSize 5 with 3 ads and 2 rows gives 3 < 5, so another request
            // starts.
            loadAd();
        }
    }

    /**
     * 销毁广告管理器
     * 清理广告资源和回调列表，准备重新初始化
     */
    public void destroyAd() {
        Log.i("gamesdk_expressFeedAdM", "destroyAd");
        // 清空所有广告相关列表
        expressAds.clear();
        // All lists are cleared together so indices stay aligned when rows register again. The
        // loading flag and the retry counter are left unchanged.
        adCallbacks.clear();
        positions.clear();
        shownFlags.clear();
        // 重置广告位和API接口
        adSlot = null;
        // Dropping the slot and the loader makes the next loadAd rebuild them from the current
        // config.
        adNative = null;
    }

    /**
     * 上报广告事件统计数据
     * 记录广告的展示、点击等行为
     *
     * @param eventType 广告事件类型
     */
    public final void reportStat(byte eventType) {
        // Every event is reported with the current feedId, which stays null until loadAd has read
        // it.
        new AdEventReporter().report("", feedId, "", eventType, "游戏列表信息流",
                "", "模板信息流", "今日头条"
    );
  }

    /**
     * 模板广告回调接口
     * 定义广告加载完成后的回调方法
     */
    public interface ExpressAdCallback {
        /**
         * 广告准备完成回调
         * 当模板广告加载完成并可以显示时调用此方法
         *
         * @param ad 已加载的模板广告对象
         */
        void onExpressAdReady(TTNativeExpressAd ad);
    }
}
