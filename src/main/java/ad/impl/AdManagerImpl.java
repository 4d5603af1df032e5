/*
 * Turns ad slots into ad entities by blocking the caller while an ad loader fetches them, and
 * routes later display, click and app-phase reports back to the loader that produced each entity.
 * Each get method takes configs from AdConfigManager, starts a loader, waits on a one-count latch
 * up to the timeout and returns what the listener collected. Every parsed entity is recorded in
 * displayModelMap (entity to loader) and adEntityMap (entity to display model). The loader reports
 * look up both maps under lock and find nothing once clearAdEntity or release has removed an
 * entity. The constructor connects the SDK's request and report hooks to AdReporter.
 */
package ad.impl;

import com.mdtmsdk.TMSDKContext;
import com.mdtmsdk.module.ad.AdAppReportResult;
import com.mdtmsdk.module.ad.AdConfig;
import com.mdtmsdk.module.ad.BaseAdEntity;
import com.mdtmsdk.module.ad.StyleAdEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mdtmsdk.wup.taf.jce.JceStruct;

/**
 * 广告管理类实现
 */
public class AdManagerImpl {
    private static final String TAG = "AdManager_Impl";

    /**
     * The SDK is initialised with the application context before its request sender and string
     * report listener are set below. From then on, every SDK request and string report passes
     * through AdReporter.
     */
    public AdManagerImpl() {
        AdLog.d(TAG, "AdManagerImpl");
        AdSdkManager.init(TMSDKContext.getApplicationContext());
        //设置请求
        AdSdkManager.getInstance().setRequestSender(new AdRequestSender() {
            @Override
            public void sendRequest(final int cmdId, JceStruct request, JceStruct response, final AdResponseCallback callback, long timeout) {
                AdLog.v(TAG, "sendRequest");
                AdLog.i(TAG, "guid : " + AdReporter.getGuid() + " cmdid : " + cmdId);
                // Each SDK request is forwarded with the SDK's own command ID, structs and
                // timeout; the fourth argument is always 0.
                AdReporter.sendRequest(cmdId, request, response, 0, new AdResponseListener() {
                    @Override
                    public void onResponse(int seqno, int resCmdId, int errcode, int dataRetCode, JceStruct response) {
                        AdLog.i(TAG, "cmdid:[" + cmdId + "]onFinish, retCode:[" + errcode + "]dataRetCode:[" + dataRetCode + "]");
                        // Only errcode and the response struct reach the SDK; seqno, resCmdId and
                        // dataRetCode are logged and then dropped.
                        callback.onResult(errcode, response);
                    }
                }, timeout);
            }
        });
        //设置上报
        AdSdkManager.getInstance().setStringReportListener(new AdStringReportListener() {
            @Override
            public void onReport(int reportCmdID, String data, int delaytimesInMillis) {
                AdLog.v(TAG, "[featureId : "+reportCmdID+"][strValue : "+data+"]reportString");
                // The SDK's delay value is not passed on; the report goes to AdReporter at once.
                AdReporter.report(reportCmdID,data);
            }
        });
    }


    /**
     * 多广告位请求，调用接口后返回数据<br>
     *
     * @param timeout 该接口为同步操作，超时时间，毫秒为单位
     */
    public synchronized List<StyleAdEntity> getMultPositionAd(AdSlot2 adSlot, long timeout) {
        //获取各模块ID有配置的广告
        List<AdConfigItem> adConfigs = AdConfigManager.getMultiConfig(adSlot);
        //创建广告加载器
        final MultiPositionAdLoader multiAdLoader = new MultiPositionAdLoader(adConfigs);

        // Counted down by whichever of onAdLoaded or onError comes first, or by the caller once
        // the wait ends. After that, callbacks see a count of 0 and return without touching the
        // result.
        final CountDownLatch latch = new CountDownLatch(1);

        // Filled by the listener and returned after the wait. It is empty when the load failed,
        // timed out or yielded nothing parsable.
        final List<StyleAdEntity> AdEntityList = new ArrayList<>();
        // Report 1320095 is sent at the start of every request, in all three get methods, before
        // the load begins.
        AdReporter.report(1320095);

        multiAdLoader.setLoadListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdLoader loader) {
                AdLog.i(TAG, "getMultPositionAd onAdLoaded");
                // A late callback is ignored. With a timeout of 2000 and results arriving after
                // 2500 ms, the caller has already counted down and returned an empty list, so
                // those models are neither added nor recorded.
                if (latch.getCount() <= 0) {
                    AdLog.w(TAG, "callback onAdLoaded over time");
                    return;
                }
                if (null != loader) {
                    // The loader passed back is cast to MultiPositionAdLoader, the type created
                    // above.
                    List<AdDisplayModel> result = ((MultiPositionAdLoader) loader).getDisplayModels();
                    if (null != result) {
                        for (AdDisplayModel adModel : result) {
                            // Models that cannot be parsed into an entity are skipped and not
                            // recorded.
                            StyleAdEntity adEntity = StyleAdEntity.parserFormAdDisplayModel(adModel);
                            if (null == adEntity) {
                                continue;
                            }
                            AdEntityList.add(adEntity);
                            // Keying both maps by the entity lets onAdDisplay, onAdClick and
                            // reportPhase find the model and the loader later.
                            adEntityMap.put(adEntity, adModel);
                            displayModelMap.put(adEntity, loader);
                        }
                    }
                }
                latch.countDown();
            }

            @Override
            public void onError(AdLoader adLoader, int errorCode) {
                AdLog.w(TAG, "getMultPositionAd onError error : " + errorCode);
                if (latch.getCount() <= 0) {
                    AdLog.w(TAG, "callback onError over time");
                    return;
                }
                latch.countDown();
            }

            @Override
            public void onAdClicked(AdDisplayModel adDisplayModel) {
                AdLog.i(TAG, "getMultPositionAd onAdClicked");
            }

            @Override
            public void onAdShow(AdDisplayModel adDisplayModel) {
                AdLog.i(TAG, "getMultPositionAd onAdShow");
            }
        });
        //开始广告加载
        multiAdLoader.load();
        try {
            // The timed-out result of await is ignored. The countDown after it marks the request
            // as finished for the listener in either case.
            latch.await(timeout, TimeUnit.MILLISECONDS);
            latch.countDown();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early and skips that countDown; whatever was collected so
            // far is returned.
            AdLog.e(TAG, "getMultPositionAd (InterruptedException)", e);
        }
        AdLog.i(TAG, "getMultPositionAd AdDisplayModelList : " + AdEntityList.size());
        return AdEntityList;
    }


    /**
     * 单广告位请求，调用接口后返回数据<br>
     *
     * @param timeout 该接口为同步操作，超时时间，毫秒为单位
     */
    public StyleAdEntity getSimplePositionAd(AdSlot2 adSlot, long timeout) {
        //获取各模块ID有配置的广告
        AdConfigItem adConfig = AdConfigManager.getSimpleConfig(adSlot);
        //创建广告加载器
        final SimplePositionAdLoader multiAdLoader = new SimplePositionAdLoader(adConfig);

        // Uses the same latch protocol as getMultPositionAd: the first callback or the end of the
        // wait counts it down, and later callbacks return early.
        final CountDownLatch latch = new CountDownLatch(1);

        final List<StyleAdEntity> AdEntityList = new ArrayList<>();
        AdReporter.report(1320095);

        multiAdLoader.setLoadListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdLoader loader) {
                AdLog.i(TAG, "getSimplePositionAd onAdLoaded " + loader);
                if (latch.getCount() <= 0) {
                    AdLog.w(TAG, "callback onAdLoaded over time");
                    return;
                }
                if (null != loader) {
                    List<AdDisplayModel> result = ((SimplePositionAdLoader) loader).getDisplayModels();
                    // An empty model list is treated like no result; the latch is still released
                    // below.
                    if (null != result && result.size() > 0) {
                        for (AdDisplayModel adModel : result) {
                            StyleAdEntity adEntity = StyleAdEntity.parserFormAdDisplayModel(adModel);
                            if (null == adEntity) {
                                continue;
                            }
                            AdEntityList.add(adEntity);
                            adEntityMap.put(adEntity, adModel);
                            displayModelMap.put(adEntity, loader);
                        }
                    }
                }
                latch.countDown();
            }

            @Override
            public void onError(AdLoader adLoader, int errorCode) {
                AdLog.w(TAG, "getSimplePositionAd onError error : " + errorCode);
                if (latch.getCount() <= 0) {
                    AdLog.w(TAG, "callback onError over time");
                    return;
                }
                latch.countDown();
            }

            @Override
            public void onAdClicked(AdDisplayModel adDisplayModel) {
                AdLog.i(TAG, "getSimplePositionAd onAdClicked");
            }

            @Override
            public void onAdShow(AdDisplayModel adDisplayModel) {
                AdLog.i(TAG, "getSimplePositionAd onAdShow");
            }
        });
        //开始广告加载
        multiAdLoader.load();
        try {
            latch.await(timeout, TimeUnit.MILLISECONDS);
            latch.countDown();
        } catch (InterruptedException e) {
            AdLog.e(TAG, "getSimplePositionAd (InterruptedException)", e);
        }
        AdLog.i(TAG, "getSimplePositionAd AdDisplayModelList : " + AdEntityList.size());

        // Only the first parsed entity is returned, but every parsed one was put in the two maps
        // above and stays there until clearAdEntity or release.
        if (AdEntityList.size() < 1) {
            return null;
        }
        return AdEntityList.get(0);
    }

    /**
     * 清除对此Entity上报动作的持有<br>
     * 当AdEntity展示完毕或长时间不需展示时候需调用此接口<br>
     *
     * @param adEntity {@link BaseAdEntity}
     */
    public synchronized void clearAdEntity(BaseAdEntity adEntity) {
        AdLog.d(TAG, "clearAdEntity," + adEntity);
        if (null == adEntity) {
            return;
        }
        // Holding lock makes the two removals one step with respect to onAdClick, onAdDisplay and
        // reportPhase, which read both maps under the same lock.
        synchronized (lock) {
            displayModelMap.remove(adEntity);
            adEntityMap.remove(adEntity);
        }
    }

    /**
     * 多请求广告返回
     *
     * @param timeout 该接口为同步操作，超时时间，毫秒为单位
     * @return map
     */
    public synchronized HashMap<AdConfig, List<StyleAdEntity>> getMultPositionAdByList(List<AdSlot2> list, long timeout) {
        // Every slot in the list must have a simple config; getSimpleConfig throws for the first
        // one without, before anything is loaded. Each slot gets its own copy of the item, with
        // its bundle applied.
        List<AdConfigItem> adConfigs = new ArrayList<>();
        // <adConfigId, <modelId, AdSlot2>>
        final Map<Integer, HashMap<Integer, AdSlot2>> modelSlot = new HashMap<>();
        // <adConfigId, one slot per ad it asks for, in list order>
        final Map<Integer, List<AdSlot2>> adSlots = new HashMap<>();
        for (AdSlot2 slot : list) {
            AdConfigItem adConfig = AdConfigManager.getSimpleConfig(slot);
            // The first slot of a config creates its two entries; later slots of the same config
            // add to them.
            if (!modelSlot.containsKey(adConfig.configId)) {
                modelSlot.put(adConfig.configId, new HashMap<Integer, AdSlot2>());
                adSlots.put(adConfig.configId, new ArrayList<AdSlot2>());
            }
            // Slots sharing one config item (NEAR_SERVICE_NET_DETAILS slots "874302" and "701041"
            // both resolve to config 99401026) share its model IDs too, so this map keeps the last
            // of them; the ads of the config go to the slots in turn through adSlots instead.
            for (int modelId : adConfig.modelIds) {
                modelSlot.get(adConfig.configId).put(modelId, slot);
            }
            // Queues the slot adNum times. Slots A (adNum 2) and B (adNum 1) on one config give
            // [A, A, B], so the first three ads of that config go to A, A and B.
            for (int i = 0; i < adConfig.adNum; i++) {
                adSlots.get(adConfig.configId).add(slot);
            }
            // Each slot adds its own copy, so two slots on one config put two items with the same
            // configId into the loader.
            adConfigs.add(adConfig);
        }

        //创建广告加载器
        final MultiPositionAdLoader multiAdLoader = new MultiPositionAdLoader(adConfigs);

        final CountDownLatch latch = new CountDownLatch(1);

        // Keyed by each slot's AdConfig. A slot that gets no ads has no entry, so the map can hold
        // fewer keys than the list has slots.
        final HashMap<AdConfig, List<StyleAdEntity>> map = new HashMap<>();
        AdReporter.report(1320095);

        multiAdLoader.setLoadListener(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdLoader loader) {
                AdLog.i(TAG, "getMultPositionAd onAdLoaded");
                if (latch.getCount() <= 0) {
                    AdLog.w(TAG, "callback onAdLoaded over time");
                    return;
                }
                if (null != loader) {
                    List<AdDisplayModel> result = ((MultiPositionAdLoader) loader).getDisplayModels();
                    if (null != result) {
                        for (AdDisplayModel adModel : result) {
                            StyleAdEntity adEntity = StyleAdEntity.parserFormAdDisplayModel(adModel);
                            if (null == adEntity) {
                                continue;
                            }
                            //分组
                            int configId = adModel.configId;
                            int modelId = adModel.modelId;
                            // Ads whose config ID or model ID was not requested are not grouped,
                            // yet they are still recorded in the two maps below.
                            if (modelSlot.containsKey(configId)) {
                                HashMap<Integer, AdSlot2> slotModel = modelSlot.get(configId);

                                if (slotModel != null && slotModel.containsKey(modelId)) {
                                    // This slot is used only once the config's queue is empty: a
                                    // fourth ad for [A, A, B] goes to whichever slot last
                                    // registered that model ID.
                                    AdSlot2 slot = slotModel.get(modelId);
                                    // Each slot of the config takes as many ads as it asked for.
                                    if (!adSlots.get(configId).isEmpty()) {
                                        slot = adSlots.get(configId).remove(0);
                                    }
                                    if (!map.containsKey(slot.getAdConfig())) {
                                        map.put(slot.getAdConfig(), new ArrayList<StyleAdEntity>());
                                    }
                                    map.get(slot.getAdConfig()).add(adEntity);
                                }
                            }

                            adEntityMap.put(adEntity, adModel);
                            displayModelMap.put(adEntity, loader);
                        }
                    }
                }
                latch.countDown();
            }

            @Override
            public void onError(AdLoader adLoader, int errorCode) {
                AdLog.w(TAG, "getMultPositionAd onError error : " + errorCode);
                if (latch.getCount() <= 0) {
                    AdLog.w(TAG, "callback onError over time");
                    return;
                }
                latch.countDown();
            }

            @Override
            public void onAdClicked(AdDisplayModel adDisplayModel) {
                AdLog.i(TAG, "getMultPositionAd onAdClicked");
            }

            @Override
            public void onAdShow(AdDisplayModel adDisplayModel) {
                AdLog.i(TAG, "getMultPositionAd onAdShow");
            }
        });
        //开始广告加载
        multiAdLoader.load();
        try {
            latch.await(timeout, TimeUnit.MILLISECONDS);
            latch.countDown();
        } catch (InterruptedException e) {
            AdLog.e(TAG, "getMultPositionAd (InterruptedException)", e);
        }
        // Logs the number of groups, not the number of ads.
        AdLog.i(TAG, "getMultPositionAd AdDisplayModelList : " + map.size());
        return map;
    }

    /**
     * 初始化<br>
     */
    public synchronized void init() {
        // Does nothing beyond logging; the SDK is already set up in the constructor.
        AdLog.d(TAG, "init");
    }

    /**
     * 客户端外部点击广告回调此接口<br>
     *
     * @param adEntity {@link BaseAdEntity}
     */
    public synchronized void onAdClick(BaseAdEntity adEntity) {
        // Report 1320101 is sent before the null check, so it goes out even for a null entity or
        // one that is no longer tracked.
        AdReporter.report(1320101);
        if (null == adEntity) {
            return;
        }
        synchronized (lock) {
            AdLoader loader = displayModelMap.get(adEntity);
            AdDisplayModel adl = adEntityMap.get(adEntity);

            // An entity removed by clearAdEntity or release, or never returned by a get method,
            // gets no loader report.
            if (loader == null || adl == null) {
                return;
            }
            // Only the two known loader types are handled; any other AdLoader is ignored.
            if (loader instanceof MultiPositionAdLoader) {
                ((MultiPositionAdLoader) loader).reportClick(adl, false);
            } else if (loader instanceof SimplePositionAdLoader) {
                ((SimplePositionAdLoader) loader).reportClick(adl, false);
            }
        }
    }

    /**
     * 客户端展示广告View后调用此接口回调<br>
     *
     * @param adEntity {@link BaseAdEntity}
     */
    public synchronized void onAdDisplay(BaseAdEntity adEntity) {
        // Report 1320100 is sent before the null check, as with the click report.
        AdReporter.report(1320100);
        if (null == adEntity) {
            return;
        }
        synchronized (lock) {
            AdLoader loader = displayModelMap.get(adEntity);
            AdDisplayModel adl = adEntityMap.get(adEntity);
            if (loader == null || adl == null) {
                return;
            }
            if (loader instanceof MultiPositionAdLoader) {
                ((MultiPositionAdLoader) loader).reportDisplay(adl);
            } else if (loader instanceof SimplePositionAdLoader) {
                ((SimplePositionAdLoader) loader).reportDisplay(adl);
            }
        }
    }

    /**
     * 应用激活走此逻辑上报，H5广告不上报<br>
     *
     * @param adEntity {@link BaseAdEntity}
     * @return AdAppReportResult
     */
    public synchronized AdAppReportResult onAdAppActive(BaseAdEntity adEntity) {
        // adEntity must be a non-null StyleAdEntity: a null one fails on mAdType, and any other
        // type fails the cast.
        StyleAdEntity entity = (StyleAdEntity) adEntity;
        if (entity.mAdType == StyleAdEntity.AD_TYPE.H5) {
            AdLog.w(TAG, "H5 not need active report");
            return AdAppReportResult.H5_NOT_DOWN_INSTALL_ACTIVE;
        }
        // 8: 激活阶段
        reportAppPhaseAndAction(adEntity, 1320104, 8);
        // SUCCEED only means the reports were queued; reportPhase later does nothing for an entity
        // that is no longer tracked.
        return AdAppReportResult.SUCCEED;
    }

    /**
     * 应用开始下载走此逻辑上报，H5广告不上报<br>
     *
     * @param adEntity {@link BaseAdEntity}
     * @return AdAppReportResult
     */
    public synchronized AdAppReportResult onAdAppDownloadStart(BaseAdEntity adEntity) {
        // Has the same precondition and H5 rule as onAdAppActive; other ad types queue report
        // 1320105 with phase 5.
        StyleAdEntity entity = (StyleAdEntity) adEntity;
        if (entity.mAdType == StyleAdEntity.AD_TYPE.H5) {
            AdLog.w(TAG, "H5 not need download report");
            return AdAppReportResult.H5_NOT_DOWN_INSTALL_ACTIVE;
        }
        // 5: 开始下载阶段
        reportAppPhaseAndAction(adEntity, 1320105, 5);
        return AdAppReportResult.SUCCEED;
    }

    /**
     * 应用下载成功走此逻辑上报，应用包不存在或为空时不上报<br>
     *
     * @param adEntity {@link BaseAdEntity}
     * @param appPath 应用包路径
     * @return AdAppReportResult
     */
    public synchronized AdAppReportResult onAdAppDownloadSucceed(BaseAdEntity adEntity, String appPath) {
        StyleAdEntity entity = (StyleAdEntity) adEntity;
        if (entity.mAdType == StyleAdEntity.AD_TYPE.H5) {
            AdLog.w(TAG, "H5 not need download report");
            return AdAppReportResult.H5_NOT_DOWN_INSTALL_ACTIVE;
        }
        // appPath must not be null, since new File(null) throws. A missing or empty file returns
        // APP_FILE_NOT_EXIST and queues nothing.
        File appFile = new File(appPath);
        if (!appFile.exists() || appFile.length() <= 0) {
            AdLog.w(TAG, "[appPath : " + appPath + "] AppFile Not Exist Or Size is zero");
            return AdAppReportResult.APP_FILE_NOT_EXIST;
        }
        // 6: 下载成功阶段
        reportAppPhaseAndAction(adEntity, 1320102, 6);
        return AdAppReportResult.SUCCEED;
    }

    /**
     * 应用安装成功走此逻辑上报<br>
     *
     * @param adEntity {@link BaseAdEntity}
     * @return AdAppReportResult
     */
    public synchronized AdAppReportResult onAdAppInstall(BaseAdEntity adEntity) {
        StyleAdEntity entity = (StyleAdEntity) adEntity;
        if (entity.mAdType == StyleAdEntity.AD_TYPE.H5) {
            AdLog.w(TAG, "H5 not need install report");
            return AdAppReportResult.H5_NOT_DOWN_INSTALL_ACTIVE;
        }
        // After clearAdEntity or release this lookup is null; the entity's own package name is
        // checked then.
        AdDisplayModel adl = adEntityMap.get(adEntity);
        String packageName = adl != null ? adl.packageName : entity.mPkgName;
        // A package that is not installed also returns APP_FILE_NOT_EXIST.
        if (!PackageUtils.isPackageInstalled(packageName)) {
            AdLog.w(TAG, "[pkg : " + packageName + "] not Install");
            return AdAppReportResult.APP_FILE_NOT_EXIST;
        }
        // 7: 安装成功阶段
        reportAppPhaseAndAction(adEntity, 1320103, 7);
        return AdAppReportResult.SUCCEED;
    }

    /**
     * 释放所有持有的广告信息<br>
     */
    public synchronized void release() {
        // After this, every earlier entity is untracked. Display, click and phase reports for it
        // reach no loader, and onAdAppInstall falls back to the entity's package name.
        AdLog.d(TAG, "release");
        displayModelMap.clear();
        adEntityMap.clear();
    }

    private void reportAppPhaseAndAction(final BaseAdEntity adEntity, final int modelId, final int phase) {
        AdLog.i(TAG, "reportAppPhaseAndActionData [adEntity : " + adEntity + "][modelId : " + modelId + "][phase : " + phase + "]");
        AdReporter.runTask(new Runnable() {
            @Override
            public void run() {
                // A modelId or phase of 0 or less skips its part. The four callers pass report IDs
                // from 1320102 to 1320105 and phases from 5 to 8.
                if (modelId > 0) {
                    AdReporter.report(modelId);
                }
                if (phase > 0) {
                    reportPhase(adEntity, phase);
                }
            }
        }, "reportAppPhaseAndActionData");
    }

    /**
     * Because it is synchronized on this as well as on lock, it waits for any synchronized method
     * in progress, such as a get method still blocking for its timeout.
     */
    private synchronized void reportPhase(BaseAdEntity adEntity, int phase) {
        AdLog.d(TAG, "reportAppPhase," + adEntity);
        if (null == adEntity) {
            return;
        }
        synchronized (lock) {
            AdLoader loader = displayModelMap.get(adEntity);
            AdDisplayModel adl = adEntityMap.get(adEntity);
            if (loader == null || adl == null) {
                return;
            }
            if (loader instanceof MultiPositionAdLoader) {
                ((MultiPositionAdLoader) loader).reportPhase(adl, phase);
            } else if (loader instanceof SimplePositionAdLoader) {
                ((SimplePositionAdLoader) loader).reportPhase(adl, phase);
            }
        }
    }

    /**
     * Guards the paired use of displayModelMap and adEntityMap so that a removal never lands
     * between the two lookups of a report.
     */
    public final Object lock = new Object();

    /**
     * Filled by the get methods for each parsed entity and emptied in this class only through
     * clearAdEntity and release.
     */
    public final Map<BaseAdEntity, AdLoader> displayModelMap = new ConcurrentHashMap<BaseAdEntity, AdLoader>();
    public final Map<BaseAdEntity, AdDisplayModel> adEntityMap = new ConcurrentHashMap<BaseAdEntity, AdDisplayModel>();
}
