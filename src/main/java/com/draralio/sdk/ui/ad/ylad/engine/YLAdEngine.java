/*
 * Drives one ad slot list. The constructor loads the slot's AdEntity list from AdConfig by the ad
 * name's value. request(view, idx) holds the container weakly and sends a direct request through
 * YLAdRequest. When that fails with code 202, it falls back to the GDT or TouTiao engine named by
 * the entity's AdSource. Every result comes back through innerListener, which forwards it to the
 * caller's listener. A direct success is then rendered by the adapter from createAdapter, and a
 * third-party success is passed to addViewToUI. Show, click, skip and close callbacks also copy
 * container size, touch coordinates and timestamps into the entity's report params before
 * reporting. onDestroy drops the view, and reset also reloads the list.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.YLCoroutineScope;
import com.draralio.sdk.report.AdReportBody;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.ad.ylad.YLAdRequest;
import com.draralio.sdk.ui.ad.ylad.third.GDTEngine;
import com.draralio.sdk.ui.ad.ylad.third.TouTiaoEngine;
import com.draralio.sdk.ui.ad.ylad.view.AdContainerView;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class YLAdEngine<V extends View> implements IYLAdEngine<V> {
    /**
     * DEFAULT (0) is both the slot index used by the one-argument request and hasAd, and the
     * starting status.
     */
    protected static final int DEFAULT = 0;
    public volatile int status = DEFAULT;
    /**
     * Built lazily on the first renderAd and then reused. onDestroy only tells it to clean up and
     * keeps the instance, so a later render uses the same adapter.
     */
    public RenderAdAdapter<V> render;
    /**
     * 监听
     */
    public YLAdListener listener;
    /**
     * 内部监听
     */
    public YLAdListener innerListener;
    /**
     * 广告请求加载布局
     */
    public WeakReference<V> view;
    /**
     * 直发广告
     */
    public YLAdRequest adRequest;
    /**
     * 三方广告
     */
    public GDTEngine gdtEngine;
    /**
     * Like gdtEngine, this is built once by its getter with the appid and context of the first
     * third-party request that needs it, then reused.
     */
    public TouTiaoEngine touTiaoEngine;
    /**
     * 广告位list
     */
    public List<AdEntity> adEntities;
    /**
     * Selects the slot list in init and is handed to the third-party engines with each request.
     */
    public AdConstants.AdName adName;

    /**
     * init runs inside the constructor, so the slot list is fetched from AdConfig as soon as an
     * engine is built.
     */
    public YLAdEngine(AdConstants.AdName adName) {
        init(adName);
    }

    private void init(AdConstants.AdName adName) {
        view = null;
        // The list may be null or empty, and hasAd treats both as no ad.
        adEntities = AdConfig.getInstance().requestAd(adName.value);
        this.adName = adName;
        // innerListener is created only once; the guard keeps reset from replacing it, so adapters
        // and third-party engines still holding it keep reaching this engine.
        initInnerListener();
    }

    private void initInnerListener() {
        if (innerListener != null) return;
        innerListener = new YLAdListener() {
            @Override
            public void onAdEmpty(int adAlli, boolean isReq, AdEntity adEntity) {
                if (listener != null) {
                    listener.onAdEmpty(adAlli, isReq, adEntity);
                }
            }


            @Override
            public void onSuccess(int adAlli, boolean isReq, View view, AdEntity adEntity) {
                if (listener != null) {
                    listener.onSuccess(adAlli, isReq, view, adEntity);
                }
                // isReq true comes from the direct request, which has no view, so the engine
                // renders the entity. false means a third-party engine supplied a ready view for
                // addViewToUI.
                if (!isReq) {
                    addViewToUI(view);
                } else {
                    renderAd(adEntity);
                }
            }

            @Override
            public void onError(int adAlli, AdEntity adEntity, String msg) {
                // 202 is the code YLAdRequest uses for every direct failure. requestThirdAD
                // returns 0 when no source, SDK or supported alli is found, and only then is the
                // caller told. A return of -1 (no held view) or 1 (request started) reports
                // nothing here.
                if (adAlli == 202) {//直发请求失败，发起第三方请求
                    int ret = requestThirdAD(adEntity);
                    if (ret == 0) {
                        if (listener != null) {
                            listener.onError(adAlli, adEntity, "没有集成对应的sdk，第三方广告请求失败");
                            onDestroy();
                        }
                    }
                } else {
                    // Any other code, such as one from a third-party engine, is final: it is
                    // forwarded and the engine is destroyed.
                    if (listener != null) {
                        listener.onError(adAlli, adEntity, msg);
                    }
                    onDestroy();
                }
            }

            @Override
            public void onClick(int adAlli, boolean isReq, AdEntity adEntity) {
                // Touch coordinates are copied into the report params only when the held view is
                // an AdContainerView; otherwise the click is reported without them.
                AdContainerView containerView = null;
                if (view != null && view.get() != null && view.get() instanceof AdContainerView) {
                    containerView = (AdContainerView) view.get();
                    setXY(adEntity, containerView);
                }
                if (listener != null) {
                    listener.onClick(adAlli, isReq, adEntity);
                }
                // Each click is reported twice: as a YLReport AD_CLICK event with buffer 1, and
                // through AdReport.reportAdClick.
                AdReportBody body = new AdReportBody();
                body.setAd_id(adEntity.getAdSlotId());
                body.setAd_source(String.valueOf(adAlli));
                body.setAd_type(adEntity.getAdPos());
                body.setPos(adEntity.getPosition());
                body.setBuffer(1);
                body.setReq_id(adEntity.getReqId());
                YLReport.instance().report(YLReport.EVENT.AD_CLICK, body);
                AdReport.getInstance().reportAdClick(adEntity,false);
            }

            @Override
            public void onSkip(int adAlli, boolean isReq, AdEntity adEntity) {
                if (listener != null) {
                    listener.onSkip(adAlli, isReq, adEntity);
                }
                // Skip is reported only when the entity carries an extra-data report config; the
                // timestamp is refreshed just before sending.
                if (adEntity.getExtraData() == null || adEntity.getExtraData().getReport() == null) return;
                adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                AdReport.getInstance().reportSkip(adEntity, false);
            }

            @Override
            public void onTimeOver(int adAlli, boolean isReq, AdEntity adEntity) {
                if (listener != null) {
                    listener.onTimeOver(adAlli, isReq, adEntity);
                }
            }

            @Override
            public void onShow(int adAlli, boolean isReq, AdEntity adEntity) {
                if (listener != null) {
                    listener.onShow(adAlli, isReq, adEntity);
                }
                // Posted to Dispatcher.MAIN so the container size is read on the main thread. The
                // show report is sent only if the held view is still an AdContainerView at that
                // point.
                YLCoroutineScope.instance.execute(Dispatcher.MAIN,
                        new Runnable() {
                            @Override
                            public void run() {
                                if (view != null && view.get() != null && view.get() instanceof AdContainerView) {
                                    setSize(adEntity, (AdContainerView) view.get());
                                    AdReportBody body = new AdReportBody();
                                    body.setAd_id(adEntity.getAdSlotId());
                                    body.setAd_source(String.valueOf(adAlli));
                                    body.setAd_type(adEntity.getAdPos());
                                    body.setPos(adEntity.getPosition());
                                    body.setBuffer(1);
                                    body.setReq_id(adEntity.getReqId());
                                    YLReport.instance().report(YLReport.EVENT.AD_SHOW, body);
                                    AdReport.getInstance().reportAdShow(adEntity);
                                }
                            }
                        });
            }

            @Override
            public void onClose(int adAlli, boolean isReq, AdEntity adEntity) {
                if (listener != null) {
                    listener.onClose(adAlli, isReq, adEntity);
                }
                // As with skip, close needs an extra-data report config, and the close coordinates
                // come from the container when it is an AdContainerView.
                if (adEntity.getExtraData() == null || adEntity.getExtraData().getReport() == null) return;
                adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                AdContainerView containerView = null;
                if (view != null && view.get() != null && view.get() instanceof AdContainerView) {
                    containerView = (AdContainerView) view.get();
                    setXY(adEntity, containerView);
                }
                AdReport.getInstance().reportClose(adEntity, false);
            }
        };
    }

    /**
     * Class.forName checks whether the GDT SDK is on the classpath. If it is missing, every call
     * logs and returns null, which makes requestThirdAD return 0.
     */
    private GDTEngine getGDTEngine(String appid, Context context) {
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:", "has no GDT sdk");
            return null;
        }
        if (gdtEngine == null) {
            gdtEngine = new GDTEngine(appid, context);
        }
        return gdtEngine;
    }

    /**
     * Same classpath check for the TouTiao SDK, with the engine built once on first success.
     */
    private TouTiaoEngine getTouTiaoEngine(String appid, Context context) {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:", "has no toutiao sdk");
            return null;
        }
        if (touTiaoEngine == null) {
            touTiaoEngine = new TouTiaoEngine(appid, context);
        }
        return touTiaoEngine;
    }

    @Override
    public void setAdListener(YLAdListener adListener) {
        this.listener = adListener;
    }

    @Override
    public boolean hasAd() {
        return hasAd(DEFAULT);
    }

    @Override
    public final void request(V adViewGroup) {
        request(adViewGroup, DEFAULT);
    }

    @Override
    public final void request(V adViewGroup, int idx) {
        view = new WeakReference<>(adViewGroup);
        int position = getRealPosition(idx);
        if (!hasAd(position)) {
            innerListener.onAdEmpty(202, true, new AdEntity());
            onDestroy();
            return;
        }
        AdEntity adEntity = adEntities.get(position);
        boolean ret = requestDirect(adEntity);
        if (!ret) {
            requestThirdAD(adEntity);
        }
    }

    /**
     * Returns true as soon as the request is sent. The result arrives later through innerListener
     * and may trigger the third-party fallback.
     */
    public boolean requestDirect(AdEntity adEntity) {
        if (TextUtils.isEmpty(adEntity.getAdSlotId())) {
            return false;
        }
        getAdRequest().requestAd(adEntity, innerListener);
        return true;
    }

    /**
     * 扩展
     */
    public RenderAdAdapter<V> createAdapter() {
        return null;
    }

    /**
     * Hook for views already built by third-party engines; it is empty by default.
     */
    public void addViewToUI(View view) {
    }

    /**
     * 渲染广告
     */
    public void renderAd(AdEntity adEntity) {
        // Returns silently when the view was never set, has been collected, or no adapter exists.
        // The cast is unchecked; the view came from request's V argument.
        if (this.view == null) return;
        View view = this.view.get();
        if (render == null) {
            render = createAdapter();
        }
        if (render == null || view == null) return;
        render.setEngine(this);
        render.renderAd((V) view, adEntity);
    }

    /**
     * 安全起见 请求前先做判是否hada
     */
    public boolean hasAd(int position) {
        // Example: with three entities, position 3 or -1 gives false, and position 0 also gives
        // false when that entity's slot id is empty.
        if (adEntities == null || adEntities.isEmpty() || position < 0 || position >= adEntities.size()) {
            return false;
        }
        return !TextUtils.isEmpty(adEntities.get(position).getAdSlotId());
    }

    public void setAdSize(int width, int height) {
    }

    private int getRealPosition(int position) {
        return position;
    }

    /**
     * One YLAdRequest is created lazily and reused for every direct request of this engine.
     */
    public YLAdRequest getAdRequest() {
        if (adRequest == null) {
            adRequest = new YLAdRequest();
        }
        return adRequest;
    }

    /**
     * 请求三方广告
     */
    public int requestThirdAD(AdEntity adEntity) {
        // Return codes: -1 means no live held view, 0 means no source or psid, an unsupported
        // alli, or a missing SDK, and 1 means a third-party request has started.
        if (view == null || view.get() == null) return -1;
        AdSource source = adEntity.getAdSource();
        if (source == null || TextUtils.isEmpty(source.getPsid())) return 0;
        switch (source.getAlli()) {
            case GDTEngine.ALLI://广点通
                GDTEngine gdtEngine = getGDTEngine(source.getAppid(), view.get().getContext());
                if (gdtEngine != null) {
                    gdtEngine.request(innerListener, adEntity, adName);
                    return 1;
                }
                break;
            case TouTiaoEngine.ALLI://头条
                TouTiaoEngine touTiaoEngine = getTouTiaoEngine(source.getAppid(), view.get().getContext());
                if (touTiaoEngine != null) {
                    touTiaoEngine.request(innerListener, adEntity, adName);
                    return 1;
                }
                break;
        }
        return 0;
    }

    @Override
    public void reset() {
        // After reset the held view is null and the slot list and ad name are reloaded, while
        // innerListener and the adapter instance are kept. A new request call is needed to show an
        // ad.
        onDestroy();
        init(adName);
    }

    @Override
    public void onResume() {
        if (render != null) {
            render.onResume();
        }
    }

    @Override
    public void onPause() {
        if (render != null) {
            render.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The adapter empties its container; dropping the view makes later renders and third-party
        // requests stop until request is called again.
        if (render != null) {
            render.onDestroy();
        }
        view = null;
    }

    private void setSize(AdEntity adEntity, AdContainerView containerView) {
        // The container's ad width and height fill both the shown and the requested size fields,
        // and the timestamp is set to now.
        adEntity.getAdReportParams().with = adEntity.getAdReportParams().reqWith = containerView.getAdWith();
        adEntity.getAdReportParams().height = adEntity.getAdReportParams().reqHeight = containerView.getAdHeight();
        adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
    }

    private void setXY(AdEntity adEntity, AdContainerView containerView) {
        // Copies the container's press and release positions, on screen and within the view, and
        // their times, then stamps the current time.
        adEntity.getAdReportParams().dScreenX = containerView.getDScreenX();
        adEntity.getAdReportParams().dScreenY = containerView.getDScreenY();
        adEntity.getAdReportParams().dViewX = containerView.getDViewX();
        adEntity.getAdReportParams().dViewY = containerView.getDViewY();

        adEntity.getAdReportParams().uScreenX = containerView.getUScreenX();
        adEntity.getAdReportParams().uScreenY = containerView.getUScreenY();
        adEntity.getAdReportParams().uViewX = containerView.getUViewX();
        adEntity.getAdReportParams().uViewY = containerView.getUViewY();

        adEntity.getAdReportParams().downTime = containerView.getDownTime();
        adEntity.getAdReportParams().upTime = containerView.getUpTime();
        adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
    }
}
