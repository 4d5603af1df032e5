/*
 * Runs a list of coin-reward ad tasks of two kinds, 103 for installing an app and 104 for a video
 * web page. It fetches tasks on a background thread, asks the ad manager for matching template ads
 * and posts the combined list to the server. When the host calls onTaskClicked, it reports display
 * and click, then opens, downloads or installs the app, or starts the video page, whose broadcasts
 * come back through ActionReceiver. At the events named in the stored submit-position strings it
 * submits the task to the coin manager for its reward, reports the outcome, then updates the page
 * and shows a reward dialog. The current task's state (uniqueKey, orderId, shouGuanAdBean,
 * taskType) is shared by all these paths, so a click must set it before any download, submit or
 * broadcast handler reads it.
 */
package ads.cpa.presenter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cydetia.app.base.network.ServerBase;
import com.google.gson.Gson;
import com.drabevia.sdk.mdsdk.common.AdData;
import com.drabevia.sdk.mdsdk.shouguan.VideoWebview;
import com.drabevia.sdk.mdsdk.shouguan.bean.ShouGuanAdBean;
import com.drabevia.sdk.mdsdk.shouguan.bean.ShouGuanTasks;
import com.drabevia.sdk.mdsdk.shouguan.bean.TaskBean;
import com.tmsdk.ManagerCreator;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.AdAppReportResult;
import com.tmsdk.module.ad.AdConfig;
import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.tmsdk.module.coin.CoinManager;
import com.tmsdk.module.coin.CoinRequestInfo;
import com.tmsdk.module.coin.CoinTask;
import com.tmsdk.module.coin.CoinTaskType;
import com.tmsdk.module.coin.SubmitResultItem;

import app.ad.task.AdLoadCallback2;
import app.ad.task.AppConfigKeys;
import app.ad.task.AsoManager;
import app.ad.task.cache.AdBeanCache;
import app.util.Logger;
import download.AppUtils;
import app.util.DeviceInfo;
import app.util.SignUtil;
import app.util.SpUtil;
import download.NetUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one task-list screen; the constructor stores itself as the ad manager's
 * cpaPresenter, so the most recently built presenter is the one the rest of the SDK reaches.
 */
public class SgCpaPresenter implements PresenterListener{
    private static final String TAG = "SgCpaPresenter";
    private Activity activity;
    private CoinManager coinManager;
    private AdManager adManager;
    /**
     * Ads returned per AdConfig by the last requestAdsForTasks call; reportTasks pairs them with
     * task groups by business type.
     */
    private HashMap<AdConfig, List<StyleAdEntity>> multPositionAds;
    /**
     * Task groups from the latest fetch; submitTask searches them by type and order id, and does
     * nothing beyond resetting displayTime while this is null or empty.
     */
    private ArrayList<CoinTaskType> coinTaskTypes;
    private PresenterCallback callback;
    /**
     * Beans looked up by unique key in findBean; the setter swaps null for an empty list so the
     * lookup loop never iterates over null.
     */
    private List<ShouGuanAdBean> shouGuanAdBeans = new ArrayList<>();
    /**
     * Bean of the task being worked on, set by onTaskClicked and by DOWNLOAD_H5; submitTask,
     * startDownload and finishDownload dereference it, so a task must be clicked before any of
     * them runs.
     */
    private ShouGuanAdBean shouGuanAdBean;
    public String packageName;
    private ShouGuanTasks shouGuanTasks;
    /**
     * Set only by onTaskClicked, to 103 or 104; openApp passes it to the handler and
     * refreshDataToH5 passes it to the reward dialog.
     */
    private int taskType ;
    private List<AdData> adDataList;
    private AdLoadCallback2 adLoadCallback;
    /**
     * True when the clicked key matches the previous click; DOWNLOAD_H5 clears it again.
     */
    private boolean sameTask;
    /**
     * Key of the previous click, compared in onTaskClicked and overwritten after every click or by
     * updateLastUniqueKey.
     */
    private String lastUniqueKey = "";
    private String uniqueKey;
    /**
     * Read from preferences at each startDownload; loadAd reuses the current list only while a
     * task runs and this value is positive.
     */
    private int taskCache;
    /**
     * Order id of the current task, sent with every report and matched against CoinTask.order_id
     * in submitTask, which calls equals on it and so needs it non-null.
     */
    public String orderId;
    /**
     * Seconds counted by countOpenSecond and reset through resetTaskState; submitOpenTime sends
     * the value.
     */
    public int openTime = 0;
    /**
     * Taken from the video page's DIASPLAY_TIME extra; submitTask forces it to 0 for install tasks
     * before signing.
     */
    public int displayTime;
    /**
     * isNotifying returns the negation of this flag.
     */
    private boolean refreshing;
    private List<StyleAdEntity> adEntities;
    private ActionReceiver actionReceiver;
    private boolean h5Refreshed;
    /**
     * Result of the last SubmitBatchTask call, overwritten with -1 when the batch call returned 0
     * but the first result item is missing or carries a nonzero errorCode.
     */
    int submitResultCode ;
    /**
     * Set when an install download starts; cleared by clicking a different task, by
     * refreshDataToH5 and by finishTask. Together with a positive taskCache it makes loadAd hand
     * back the existing list instead of fetching.
     */
    private boolean isDoingTask;
    private String extraKey;
    /**
     * Construction time in milliseconds, put in front of every APK file name, so the file-exists
     * check in startDownload only finds downloads made by this instance.
     */
    private String downloadPrefix = System.currentTimeMillis()+"";
    /**
     * Maps each DownloadManager id to the unique key of its task, so progress and success
     * callbacks name the right task when several downloads overlap.
     */
    private Map<Long,String> downloadIds = new HashMap<>();
    /**
     * Percent of the last polled download; ProgressPollRunnable stops re-posting once it reaches
     * 100. It is a single field, so overlapping downloads share it.
     */
    int downloadProgress;
    /**
     * Fetched lazily by queryDownloadProgress; startDownload enqueues through its own local
     * instance.
     */
    private DownloadManager downloadManager;
    private TaskRewardDialog rewardDialog;
    /**
     * Event names ("onAdDisplay", "onAdClick", "onAdAppDownloadStart") checked with contains to
     * decide when an install task is submitted; submitPosH5 plays the same part for video tasks.
     */
    private String submitPos;
    /**
     * Stored default duration, replaced in onTaskClicked by the bean's own duration when that is
     * positive.
     */
    private int duration;
    private String submitPosH5;
    /**
     * Passed to the video page as DURATION_H5.
     */
    private int h5Duration;
    /**
     * Written by the DOWNLOAD_H5 branch; the jumpNewPage branch uses a local of the same name and
     * leaves this field alone.
     */
    public String fromClose;
    /**
     * Only the latest registered receivers are kept here, and the getters expose them to whoever
     * unregisters them.
     */
    private BroadcastReceiver downloadCompleteReceiver;
    private BroadcastReceiver packageReceiver;

    private PermissionChecker permissionChecker;
    private Handler handler;

    public SgCpaPresenter(Activity activity){
        // The SDK context is set up here only when the ASO manager is not collecting device info;
        // in that case logging follows the debug flag and TmsServerConfig gets this presenter.
        if (!AsoManager.getInstance(activity).isCollectDeviceInfo()) {
            TMSDKContext.setTMSDKLogEnable(AsoManager.debugFlag);
            TMSDKContext.init(activity.getApplicationContext(),new TmsServerConfig(this));
        }

        this.activity = activity;
        // Storing this instance on the ad manager lets other SDK classes reach the presenter of
        // the current screen.
        AsoManager.getInstance(activity).adManager.cpaPresenter = this;
        // If a manager lookup or init throws, the error is only printed and coinManager or
        // adManager may stay null for the calls that follow.
        try {
            coinManager = ManagerCreator.getManager(CoinManager.class);
            adManager = ManagerCreator.getManager(AdManager.class);
            adManager.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        adEntities = new ArrayList<>();
        adDataList  = new ArrayList<>();
        // Submit positions and durations are read once here, with empty strings and 0 as defaults
        // when the preferences are absent.
        submitPos = SpUtil.getString(this.activity,AppConfigKeys.adConfigKey,AppConfigKeys.submitPosKey,"");
        Logger.d(TAG,"nitData mSubmitPos:"+submitPos);
        duration = SpUtil.getInt(this.activity,AppConfigKeys.adConfigKey,AppConfigKeys.durationKey,0);
        submitPosH5 = SpUtil.getString(this.activity,AppConfigKeys.adConfigKey,AppConfigKeys.submitPosH5Key,"");
        Logger.d(TAG,"nitData mSubmitPosH5:"+submitPosH5);
        h5Duration = SpUtil.getInt(this.activity,AppConfigKeys.adConfigKey,AppConfigKeys.durationH5Key,0);


        permissionChecker = new PermissionChecker(this.activity);
        // The handler is created before anything posts to it; PollingRunnable first runs one
        // second later, and openApp later clears it together with every other pending message.
        handler = new TaskStatusHandler(this,activity);
        handler.postDelayed(new PollingRunnable(this),1000);
        rewardDialog = new TaskRewardDialog(this.activity, new TaskRewardDialog.SureListener() {
            @Override
            public void onSure() {
                // Confirming the reward dialog reloads the list when the last report produced any
                // ad entities, and otherwise closes the screen.
                if (adEntities.size()>0) {
                    loadAd();
                }else {
                    activity.finish();
                }

            }
        });
    }

    /**
     * Host-side listener; every method except onLoadAdSuccess and onAdEmpty carries the unique key
     * of the task concerned.
     */
    public interface PresenterCallback{
        public void onLoadAdSuccess(List<AdData> adDatas);
        public void onAdDisplayed(String mUniqueKey);
        public void onAdEmpty();
        public void onAdClicked(String mUniqueKey);
        public void onDownloadProgress(String mUniqueKey,int progress);
        public void onDownloadSuccess(String mUniqueKey);
        public void onDownloadError(String mUniqueKey);
        public void onDownloadStart(String mUniqueKey);
    }
    /**
     * Posts to the UI thread, so it can be called from the fetch thread and from network
     * callbacks.
     */
    void showToast(final String tip){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SgCpaPresenter.this.activity,tip,Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Linear search by unique key; returns null when no bean matches. Every bean's key must be
     * non-null, since equals is called on it.
     */
    private ShouGuanAdBean findBean(String uniqueKey){
        for (ShouGuanAdBean shouGuanAdBean:shouGuanAdBeans){
            if (shouGuanAdBean.getmUniqueKey().equals(uniqueKey)){
                return shouGuanAdBean;
            }
        }
        return null;
    }
    /**
     * 任务打开回调
     */
    void submitOpenTime(){
        final String cid = AsoManager.getInstance(activity)
                .getPref(AppConfigKeys.appIdKey);
        String imei = DeviceInfo.getImei(activity);
        String cuid = AsoManager.getInstance(activity)
                .getPref(AppConfigKeys.userIdKey);

        Logger.d(TAG,"openTime:"+openTime);
        String accountId = SpUtil.getInt(activity,AppConfigKeys.adConfigKey,AppConfigKeys.accountIdKey,0)+"";
        String sign = SignUtil.sign("cid="+cid+"&imei="+imei+"&cuid="+cuid+"&accountId="+accountId+"&order_id="+orderId+"&mUniqueKey="+uniqueKey+"&openTime="+openTime);
        sign = "sign="+ URLEncoder.encode(sign)+"&sdkversion="+AsoManager.sdkVersion;
        NetUtils.post(ApiUrls.orderOkUrl,sign,new SendOrderOkCallback(this));
    }
    /**
     * Looks first in the entities gathered by the last reportTasks. Failing that, it builds a
     * title-style app entity from the bean with the same key, and returns null when there is
     * neither. A built entity is not added to adEntities, so each call builds a fresh one.
     */
    StyleAdEntity findOrCreateEntity(String mUniqueKey){
        for (StyleAdEntity styleAdEntity:adEntities){
            if (styleAdEntity.mUniqueKey.equals(mUniqueKey)){
                return styleAdEntity;
            }
        }
        Logger.e(TAG, "构建new 一个 StyleAdEntity");
        StyleAdEntity entity = new StyleAdEntity();
        ShouGuanAdBean shouGuanAdBean = findBean(mUniqueKey);
        if (shouGuanAdBean == null){
            Logger.e(TAG, "构建new 一个 StyleAdEntity 失败，返回空");
            return null;
        }
        entity.mAdStyle = StyleAdEntity.AD_STYLE.TITLE_AD;
        entity.mUniqueKey = mUniqueKey;
        entity.mAdType = StyleAdEntity.AD_TYPE.APP;
        entity.mStyleId = shouGuanAdBean.getMStyleId();
        entity.mBtnText = shouGuanAdBean.getMBtnText();
        entity.mDownloadUrl = shouGuanAdBean.getMDownloadUrl();
        entity.mIconUrl = shouGuanAdBean.getMIconUrl();
        entity.mJumpUrl = shouGuanAdBean.getMJumpUrl();
        entity.mMainTitle = shouGuanAdBean.getMMainTitle();
        entity.mPkgName = shouGuanAdBean.getMPkgName();
        Log.e(TAG, "mPkgName:"+shouGuanAdBean.getMPkgName());
        entity.mSubTitle = shouGuanAdBean.getMSubTitle();
        entity.mVideoUrl = shouGuanAdBean.getMVideoUrl();
        return entity;
    }
    /**
     * The three actions come from the video page. On Android 13 and later the receiver is
     * registered as not exported, so other apps cannot send to it; older versions take the plain
     * registration.
     */
    private void registerActionReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SUBMIT_TASK");
        intentFilter.addAction("DOWNLOAD_H5");//新页面下载
        intentFilter.addAction("jumpNewPage");//点击跳转
        actionReceiver = new ActionReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(actionReceiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(actionReceiver,intentFilter);
        }
    }

    /**
     * Replaces the activity used for toasts, preferences and broadcasts; receivers registered
     * earlier stay registered on the previous activity.
     */
    public void setActivity(Activity activity){
        this.activity = activity;
    }

    /**
     * Setting the callback starts the first load, so the host hears the result of that fetch.
     */
    public void setCallback(PresenterCallback callback){
        this.callback = callback;
        loadAd();
    }

    /**
     * 点击跳转 风格模板广告
     * @param mUniqueKey 模板广告错位该广告任务的唯一标识符
     */
    public void onTaskClicked(String mUniqueKey) {
        this.uniqueKey = mUniqueKey;
        // Clicking a different task also clears isDoingTask, so the next loadAd fetches fresh data
        // instead of returning the cached list.
        if (this.uniqueKey.equals(lastUniqueKey)){
            sameTask = true;
        }else {
            sameTask = false;
            isDoingTask = false;
        }
        this.lastUniqueKey = this.uniqueKey;

        shouGuanAdBean = findBean(this.uniqueKey);
        if (shouGuanAdBean == null){
            showToast("订单id异常："+this.uniqueKey);
            return;
        }
        // The bean's duration replaces the stored one only when it is positive.
        if (shouGuanAdBean.getDuration()>0){
            duration = shouGuanAdBean.getDuration();
        }
        //添加到缓存
        AdBeanCache.put(shouGuanAdBean);
        Logger.d(TAG, "mUniqueKey:"+this.uniqueKey+"  orderId:"+shouGuanAdBean.getOrder_id());
        StyleAdEntity styleAdEntity = findOrCreateEntity(this.uniqueKey);
        // orderId is set before the entity check, so it already names this task even when no
        // entity can be built.
        this.orderId=shouGuanAdBean.getOrder_id();
        if (styleAdEntity == null)
            return;


        // Every click first counts as a display on the ad manager and is reported to the monitor
        // endpoint with an empty result.
        adManager.onAdDisplay(styleAdEntity);
        reportAdStatus("onAdDisplay",styleAdEntity,shouGuanAdBean.getTask_type(),"");
        // Install task order: display, an optional submit at onAdDisplay, click, then open or
        // download, then an optional submit at onAdClick. submitTask skips install tasks already
        // marked submitted, so matching more than one position submits only once.
        if (shouGuanAdBean.getTask_type() == 103) { // APK下载任务
            Logger.d(TAG, "下载任务展示mAdManager.onAdDisplay");
            taskType = 103;

            if (submitPos.contains("onAdDisplay")){
                submitTask(103);
            }
            adManager.onAdClick(styleAdEntity);
            reportAdStatus("onAdClick",styleAdEntity,shouGuanAdBean.getTask_type(),"");
            Logger.d(TAG, "下载任务点击mAdManager.onAdClick:");

            // An installed app is opened and tracked by the handler; otherwise the APK download
            // starts, which may itself submit at onAdAppDownloadStart.
            if (AppUtils.isAppInstalled(activity, shouGuanAdBean.getMPkgName())) { //判断应用是否已安装呢
                openApp(styleAdEntity, 103);
            } else {
                startDownload(styleAdEntity, "下载应用", "广告应用", 103);
            }
            if (submitPos.contains("onAdClick")){
                submitTask(103);
            }

        }else if (shouGuanAdBean.getTask_type() == 104) { //视频下载任务
            Logger.d(TAG, "视频任务展示mAdManager.onAdDisplay");
            taskType = 104;
            String cpah5Url = SpUtil.getString(activity,AppConfigKeys.adConfigKey,"cpah5_url","");
            // Keeps the stored page address up to the first '?' and appends "video?params=" plus
            // the URL-encoded JSON of the bean; for example "base/?a=1" becomes
            // "base/video?params=" followed by the encoded bean.
            String url = cpah5Url.split("\\?")[0]+"video?params=";
            url += URLEncoder.encode(new Gson().toJson(shouGuanAdBean));
            Logger.d(TAG, "urlViewo:"+url);


            Intent intent = new Intent(activity,VideoWebview.class);
            intent.putExtra("video_url",url);
            intent.putExtra("DURATION_H5",h5Duration);
            activity.startActivity(intent);
            // The action receiver is registered once per presenter, on the first video task, and
            // stays registered for later ones.
            if (actionReceiver == null) {
                registerActionReceiver();
            }

        }

    }

    /**
     * 获取模板广告
     */
    private void loadAd() {
        // While a task runs and task caching is on, the existing list is handed back at once;
        // otherwise each call starts a new fetch thread, so overlapping calls fetch in parallel.
        Logger.d(TAG, "isDoingTask:"+isDoingTask+"  taskCache:"+taskCache);
        if (isDoingTask && taskCache >0){
            Logger.d(TAG,"正在进行任务，不获取新的数据");
            if (callback != null)
                callback.onLoadAdSuccess(adDataList);
            return;
        }
        Thread thread = new Thread(new TaskFetchRunnable(this));
        thread.start();

    }
    /**
     * Both branches launch the same package. All pending handler work is then cleared, including
     * status and progress polling, before message 1 carries the entity and the taskType field, not
     * the mTaskType argument, to TaskStatusHandler. Any Throwable is swallowed.
     */
    private void openApp(StyleAdEntity styleAdEntity,int mTaskType){
        try {
            packageName = styleAdEntity.mPkgName;
            if (mTaskType == 104){
                AppUtils.launchApp(activity,packageName);
            }else {
                AppUtils.launchApp(activity,packageName);
            }
            handler.removeCallbacksAndMessages(null);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = styleAdEntity;
            msg.arg2 = taskType;
            handler.sendMessage(msg);
        }catch (Throwable e){

        }
    }

    /**
     * Handles the video page's broadcasts against the task chosen by the last onTaskClicked, so it
     * reads uniqueKey and shouGuanAdBean from that click.
     */
    class ActionReceiver extends BroadcastReceiver {
        public ActionReceiver(){
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("SUBMIT_TASK".equals(intent.getAction())){
                Logger.d(TAG,"SUBMIT_TASK");
                // The page reports how long the video was shown; a video task is submitted here
                // only when onAdDisplay is among its submit positions.
                displayTime =  intent.getIntExtra("DIASPLAY_TIME",0);
                if (submitPosH5.contains("onAdDisplay")){
                    submitTask(104);
                }
            }else if ("jumpNewPage".equals(intent.getAction())) {

                Logger.d(TAG,"jumpNewPage");
                // The click is reported with toNewPage "1", and fromClose defaults to "0" when the
                // page sends none.
                StyleAdEntity styleAdEntity = findOrCreateEntity(uniqueKey);
                adManager.onAdClick(styleAdEntity);
                String fromClose = intent.getStringExtra("fromClose");
                if (TextUtils.isEmpty(fromClose)){
                    fromClose ="0";
                }
                Log.e("dev","fromClose:"+fromClose);
                reportEvent("onAdClick",styleAdEntity,104,"",fromClose,"1");
                Logger.d(TAG, shouGuanAdBean.getTask_type()+"视频点击跳转mAdManager.onAdClick");
            }else if ("DOWNLOAD_H5".equals(intent.getAction())) {
                // The download button re-looks up the bean for the current key and clears sameTask
                // before acting.
                displayTime =  intent.getIntExtra("DIASPLAY_TIME",0);
                sameTask = false;
                shouGuanAdBean = findBean(uniqueKey);

                StyleAdEntity styleAdEntity = findOrCreateEntity(uniqueKey);
                if (styleAdEntity == null) {
                    return;
                }
                fromClose = intent.getStringExtra("fromClose");
                if (TextUtils.isEmpty(fromClose)){
                    fromClose ="0";
                }
                Log.e("dev","fromClose:"+fromClose);
                // The page sets isHaveClick when it has already reported a click, which avoids
                // counting the same click twice.
                boolean isHaveClick =  intent.getBooleanExtra("isHaveClick",false);
                if (!isHaveClick) {
                    adManager.onAdClick(styleAdEntity);
                    Logger.e(TAG, "点击mAdManager.onAdClick");
                    //上报
                    reportEvent("onAdClick", styleAdEntity, 104, "",fromClose,"0");
                }else {
                    Logger.d(TAG,"已上报过点击，此次不上报");
                }
                Logger.d(TAG, shouGuanAdBean.getTask_type()+"视频点击mAdManager.onAdClick");

                if (submitPosH5.contains("onAdClick")){
                    submitTask(104);
                }
                // As with install tasks, an installed app is opened and a missing one is
                // downloaded, with the download tagged as task type 104.
                if (AppUtils.isAppInstalled(SgCpaPresenter.this.activity, shouGuanAdBean.getMPkgName())) {
                    openApp(styleAdEntity,104);
                }else {
                    showToast("开始下载");
                    startDownload(styleAdEntity, "下载应用", "广告应用", 104);
                }

            }
        }
    }
    /**
     * 根据任务类型请求模板广告
     */
    void requestAdsForTasks(ArrayList<CoinTaskType> coinTaskTypes){
        this.coinTaskTypes = coinTaskTypes;
        List<AdConfig> adConfigs = new ArrayList<AdConfig>();
        for (CoinTaskType coinTaskType:coinTaskTypes){
            // get(0) requires every group to hold at least one task.
            int task_type = coinTaskType.coinTasks.get(0).task_type;
            Bundle bundle = new Bundle();
            if (task_type == 103){
                AdConfig.BUSINESS business = AdConfig.BUSINESS.COIN_DOWNLOAD_APP_AD;
                bundle.putInt(AdConfig.AD_KEY.AD_NUM.name(), coinTaskType.coinTasks.size());
                AdConfig adConfig = new AdConfig(business, bundle);
                adConfigs.add(adConfig);
            }else if (task_type == 104){
                AdConfig.BUSINESS business = AdConfig.BUSINESS.COIN_VIDEO_EXIT;
                bundle.putInt(AdConfig.AD_KEY.AD_NUM.name(),coinTaskType.coinTasks.size());
                AdConfig adConfig = new AdConfig(business, bundle);
                adConfigs.add(adConfig);
            }
        }
        multPositionAds =  adManager. getMultPositionAdByList(adConfigs,5000);
        // Only a non-empty ad map with non-empty task groups goes on to reportTasks; every other
        // outcome tells both listeners the list is empty.
        if (multPositionAds != null && multPositionAds.size() > 0 ){ //模板广告有数据
            if (coinTaskTypes != null && coinTaskTypes.size() > 0){
                reportTasks(coinTaskTypes,multPositionAds);
            }else{
                if (adLoadCallback != null ){
                    adLoadCallback.onAdEmpty();
                }
                if (callback != null){
                    callback.onAdEmpty();
                }
            }
        }else {
            if (adLoadCallback != null ){
                adLoadCallback.onAdEmpty();
            }
            if (callback != null){
                callback.onAdEmpty();
            }
        }
    }
    /**
     * Account id comes from preferences (0 when unset), and the login key depends on test mode.
     */
    CoinRequestInfo buildCoinRequestInfo() {
        CoinRequestInfo coinRequestInfo = new CoinRequestInfo();
        coinRequestInfo.accountId = SpUtil.getInt(activity,AppConfigKeys.adConfigKey,AppConfigKeys.accountIdKey,0)+"";
        coinRequestInfo.loginKey = "LOGIN_KEY_PLACEHOLDER";
        if (AsoManager.testMode){
            coinRequestInfo.loginKey = "TEST_LOGIN_KEY_PLACEHOLDER";
        }
        return coinRequestInfo;
    }

    /**
     * Pairs each task group with the ads of the config whose business matches its type, and
     * refills adEntities from them, so findOrCreateEntity and the reward dialog see the new ads. A
     * group with no matching config is still sent, without ads or coin tasks. The signed JSON of
     * all groups goes to the task endpoint, and TaskResponseCallback takes the reply.
     */
    private void reportTasks(ArrayList<CoinTaskType> coinTaskTypes, HashMap<AdConfig, List<StyleAdEntity>> multPositionAds){
        String cid = AsoManager.getInstance(activity).getPref(AppConfigKeys.appIdKey);
        String imei = DeviceInfo.getImei(activity);
        String cuid = AsoManager.getInstance(activity).getPref(AppConfigKeys.userIdKey);
        shouGuanTasks = new ShouGuanTasks();
        List<TaskBean> taskBeans = new ArrayList<>();
        // Clearing first keeps entities from an earlier fetch out of the new list.
        adEntities.clear();
        for (CoinTaskType coinTaskType:coinTaskTypes){
            TaskBean taskBean = new TaskBean();
            taskBean.setTask_type(coinTaskType.task_type);
            for (AdConfig adConfig: multPositionAds.keySet()){
                if (adConfig.getBusiness() == AdConfig.BUSINESS.COIN_DOWNLOAD_APP_AD && coinTaskType.task_type == 103){
                    taskBean.setAdEntitys(multPositionAds.get(adConfig));
                    taskBean.setCoinTasks(coinTaskType.coinTasks);
                }else if (adConfig.getBusiness() == AdConfig.BUSINESS.COIN_VIDEO_EXIT && coinTaskType.task_type == 104){
                    taskBean.setAdEntitys(multPositionAds.get(adConfig));
                    taskBean.setCoinTasks(coinTaskType.coinTasks);
                }
            }
            if (taskBean.getAdEntitys() !=null)
                adEntities .addAll(taskBean.getAdEntitys());
            taskBeans.add(taskBean);
        }
        shouGuanTasks.setTasks(taskBeans);
        String params = "cid="+cid+"&imei="+imei+"&cuid="+cuid+"&tasks="+(new Gson().toJson(shouGuanTasks.getTasks()));
        String sign = SignUtil.sign(params);

        sign = "sign="+ URLEncoder.encode(sign)+"&sdkversion="+AsoManager.sdkVersion;
        Logger.d(TAG, "params:"+sign);

        NetUtils.post(ApiUrls.userTaskUrl,sign,new TaskResponseCallback(this));


    }
    /**
     * Builds a flat error report whose extra fields depend on the failing call type; the error
     * code is always added last, and the map goes through the map-based post.
     */
    void reportError(int errorCode,String type,String taskType){
        String cid = AsoManager.getInstance(activity).getPref(AppConfigKeys.appIdKey);
        String imei = DeviceInfo.getImei(activity);
        String cuid = AsoManager.getInstance(activity).getPref(AppConfigKeys.userIdKey);
        Map<String,Object> map = new HashMap<>();
        map.put("type",type);
        map.put("cid",cid);
        map.put("imei",imei);
        map.put("cuid",cuid);
        map.put("url_activity","com.drabevia.sdk.mduisdk.shouguan.CpaWebNewActivity");
        String accountId = SpUtil.getInt(activity,AppConfigKeys.adConfigKey,AppConfigKeys.accountIdKey,0)+"";
        map.put("accountId",accountId);
        if ("sgtask.submitbatchtask".equals(type)){
            map.put("order_id",orderId);
            map.put("displayTime",displayTime);
            map.put("mUniqueKey",uniqueKey);
            map.put("task_type",taskType);

        }else if ("sgtask.gettasks".equals(type)){
            map.put("loginKey","LOGIN_KEY_PLACEHOLDER");
            if (AsoManager.testMode){
                map.put("loginKey","TEST_LOGIN_KEY_PLACEHOLDER");
            }else {
                map.put("loginKey","LOGIN_KEY_PLACEHOLDER");
            }
            map.put("versionCode",1);
            map.put("productId",8002);

        }else if ("sgtask.orderok".equals(type)){
            map.put("order_id",orderId);
            map.put("displayTime",displayTime);
            map.put("mUniqueKey",uniqueKey);
            map.put("openTime",openTime);
        }
        map.put("ErrorCode",errorCode);
        Logger.w(TAG,"map:"+map);
        NetUtils.post(map,activity,new UploadErrorCallback(this) );
    }
    /**
     * 事件上报
     */
    private void reportEvent(String reportType,StyleAdEntity styleAdEntity,int taskType,String reportResult,String fromClose,String toNewPage) {
        Logger.e(TAG, "reportType:"+reportType+ "   fromClose:"+fromClose + "   toNewPage:"+toNewPage);
        String cid = AsoManager.getInstance(activity).getPref(AppConfigKeys.appIdKey);
        String imei = DeviceInfo.getImei(activity);
        String cuid = AsoManager.getInstance(activity).getPref(AppConfigKeys.userIdKey);


        String adEntity = new Gson().toJson(styleAdEntity);
        String order_id = orderId+"";
        String params = "cid=" + cid + "&imei=" + imei + "&cuid=" + cuid + "&reportType=" + reportType + "&AdEntity=" + adEntity + "&taskType=" + taskType
                + "&AdAppReportResult=" + reportResult+"&order_id="+order_id+
                "&fromClose="+fromClose+"&toNewPage="+toNewPage;
        String sign = SignUtil.sign(params);
        sign = "sign="+ URLEncoder.encode(sign)+"&sdkversion="+AsoManager.sdkVersion;
        NetUtils.post(ApiUrls.monitorUrl,sign,new MonitorCallback(this));
    }
    /**
     * 任务状态上报
     */
    void reportAdStatus(String reportType,StyleAdEntity styleAdEntity,int taskType,String reportResult) {
        String cid = AsoManager.getInstance(activity).getPref(AppConfigKeys.appIdKey);
        String imei = DeviceInfo.getImei(activity);
        String cuid = AsoManager.getInstance(activity).getPref(AppConfigKeys.userIdKey);


        String adEntity = new Gson().toJson(styleAdEntity);
        String order_id = orderId+"";
        String params = "cid=" + cid + "&imei=" + imei + "&cuid=" + cuid + "&reportType=" + reportType + "&AdEntity=" + adEntity + "&taskType=" + taskType
                + "&AdAppReportResult=" + reportResult+"&order_id="+order_id;
        String sign = SignUtil.sign(params);
        sign = "sign="+URLEncoder.encode(sign)+"&sdkversion="+AsoManager.sdkVersion;
        NetUtils.post(ApiUrls.monitorUrl,sign,new SendMonitorCallback(this));

    }
    /**
     * 任务生命周期上报
     * @param reportType  上报类型
     * @param styleAdEntity   广告模块
     * @param taskType  103 应该下载  104 视频广告
     */
    void reportAdStatusIo(String reportType,StyleAdEntity styleAdEntity,int taskType,String reportResult,int io,int io_report_delay) {
        String cid = AsoManager.getInstance(activity).getPref(AppConfigKeys.appIdKey);
        String imei = DeviceInfo.getImei(activity);
        String cuid = AsoManager.getInstance(activity).getPref(AppConfigKeys.userIdKey);


        String adEntity = new Gson().toJson(styleAdEntity);
        String order_id = orderId+"";
        String params = "cid=" + cid + "&imei=" + imei + "&cuid=" + cuid + "&reportType=" + reportType + "&AdEntity=" + adEntity + "&taskType=" + taskType
                + "&AdAppReportResult=" + reportResult+"&order_id="+order_id+"&io="+io+"&io_report_delay="+io_report_delay;
        String sign = SignUtil.sign(params);
        sign = "sign="+URLEncoder.encode(sign)+"&sdkversion="+AsoManager.sdkVersion;
        NetUtils.post(ApiUrls.monitorUrl,sign,new SendMonitorCallbackAlt(this));

    }

    /**
     * An install task already marked submitted returns at once; video tasks have no such guard and
     * are submitted each time this is called.
     */
    void submitTask(int type){
        Logger.d(TAG, "shouGuanAdBean:"+shouGuanAdBean);
        if (shouGuanAdBean.getSubmit_status() == 1 && type == 103)
        {
            Logger.d(TAG, "submitTask:已经提交过任务，返回");
            return;
        }
        if (type == 103){
            displayTime = 0;
        }
        String cid = AsoManager.getInstance(activity).getPref(AppConfigKeys.appIdKey);
        String imei = DeviceInfo.getImei(activity);
        String cuid = AsoManager.getInstance(activity).getPref(AppConfigKeys.userIdKey);
        ArrayList<CoinTask> submitTasks = new ArrayList<>();
        // Picks the first group of the requested type that has tasks and, within it, the first
        // coin task whose order id equals orderId. When none matches, the batch is still sent with
        // an empty list.
        if (coinTaskTypes != null && coinTaskTypes.size()>0) {
            for (CoinTaskType coinTaskType : coinTaskTypes) {
                if (coinTaskType.task_type == type) {
                    if (coinTaskType.coinTasks != null && coinTaskType.coinTasks.size() >0){
                        for (CoinTask coinTask : coinTaskType.coinTasks) {
                            if (orderId.equals(coinTask.order_id)) {
                                submitTasks.add(coinTask);
                                break;
                            }
                        }
                        break;
                    }

                }
            }

            Gson gson = new Gson();
            ArrayList<SubmitResultItem> submitResultItems = new ArrayList<>();
            //给任务打奖励
            submitResultCode = coinManager.SubmitBatchTask(buildCoinRequestInfo(), submitTasks, submitResultItems);

            if (submitTasks.size() > 0) {
                Logger.e(TAG, "coinTasks11:" + submitTasks.get(0).toString());
            } else {
                Logger.e(TAG, "coinTasks is empty:" + shouGuanAdBean.getOrder_id());
            }
            Logger.d(TAG, "111submitResultItems:" + gson.toJson(submitResultItems) + "   ret:" + submitResultCode);
            shouGuanAdBean.setSubmit_status(0);
            // A nonzero code is reported as an error; a 0 code with no items or a failing first
            // item becomes -1 without an error report. For example, a return of 0 with an empty
            // item list leaves status 0 and submitResultCode -1.
            if (submitResultCode != 0) {
                reportError(submitResultCode,"sgtask.submitbatchtask",type+"");
            }else{
                if (submitResultItems.size()>0){
                    SubmitResultItem submitResult = submitResultItems.get(0);
                    if (submitResult != null && submitResult.errorCode == 0) {
                        shouGuanAdBean.setSubmit_status(1);
                    }else {
                        submitResultCode = -1;
                    }
                }else {
                    submitResultCode = -1;
                }


            }

            // The request, the results and the display time are signed together, and
            // SubmitTaskCallback gets the task type to act on the server's answer.
            String sign = URLEncoder.encode(SignUtil.sign("cid=" + cid + "&imei=" + imei + "&cuid=" + cuid + "&taskType=" + type
                    + "&coinRequestInfo=" + gson.toJson(buildCoinRequestInfo()) + "&submitTasks="
                    + gson.toJson(submitTasks) + "&submitResultItems=" + gson.toJson(submitResultItems)+"&displayTime="+displayTime+"&mUniqueKey="+uniqueKey));
            Logger.d(TAG, "submitTask :111111 mDispalyTime:" + displayTime);


            String params = "sign=" + sign + "&sdkversion=" + AsoManager.sdkVersion;

            NetUtils.post(ApiUrls.submitBatchTaskUrl, params, new SubmitTaskCallback(this, type));
        }
    }

    /**
     * Ends the running task and tells the page the outcome through a "taskStatus" broadcast. On
     * success it shows the reward dialog for the current task type; on failure it asks the user to
     * press the finish button.
     */
    private void refreshDataToH5(boolean isSuccess){
        isDoingTask = false;
        Logger.e(TAG, "refreshDataToH5:"+isSuccess);
        // Kept in a field because the UI-thread runnable reads it later.
        h5Refreshed = isSuccess;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!h5Refreshed){
                    Intent intent = new Intent();
                    intent.setAction("taskStatus");
                    intent.putExtra("submitStatus","0");
                    intent.putExtra("order",orderId);
                    SgCpaPresenter.this.activity.sendBroadcast(intent);
                    showToast("完成失败，请点击完成按钮");
                }else {
                    Intent intent = new Intent();
                    intent.setAction("taskStatus");
                    intent.putExtra("submitStatus","1");
                    intent.putExtra("order",orderId);
                    SgCpaPresenter.this.activity.sendBroadcast(intent);
                    rewardDialog.setParams(taskType);
                    rewardDialog.show();
                }

            }
        });
    }
    /**
     * Reports the download start with the ad manager's result as JSON. For install tasks it marks
     * the task as running and may submit at this point; video tasks may submit per their own
     * positions. It then downloads the APK or installs a copy already on disk, and any Throwable
     * ends in onDownloadError for the current task.
     */
    public void startDownload(StyleAdEntity styleAdEntity, String description, String title, int taskType){
        taskCache = SpUtil.getInt(activity,AppConfigKeys.adConfigKey,AppConfigKeys.shouGuanTaskCacheKey,0);
        if (callback != null){
            callback.onDownloadStart(shouGuanAdBean.getmUniqueKey());
        }

        AdAppReportResult adAppReportResult = adManager.onAdAppDownloadStart(styleAdEntity);
        reportAdStatus("onAdAppDownloadStart",styleAdEntity,taskType,new Gson().toJson(adAppReportResult));
        Logger.d(TAG, "开始下载mAdManager.onAdAppDownloadStart");
        if (taskType == 103){
            isDoingTask = true;
            if (submitPos.contains("onAdAppDownloadStart")){
                submitTask(taskType);
            }
        }else if (taskType ==104){
            if (submitPosH5.contains("onAdAppDownloadStart")){
                submitTask(taskType);
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SgCpaPresenter.this.showToast("城市将会进行自动检测，请耐心等待1-3分钟...");
            }
        });


        try {

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ServerBase.rewrite(styleAdEntity.mDownloadUrl)));
            request.setTitle(title);
            request.setDescription(description);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.allowScanningByMediaScanner();
                // The system notification stays visible after the download completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            // The name is the instance prefix plus the MD5 of the URL before rewriting, so the
            // same URL maps to the same file within one presenter.
            String apkName =downloadPrefix+"_"+ Md5Util.md5(styleAdEntity.mDownloadUrl) + ".apk";
            String filePath =Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+Environment.DIRECTORY_DOWNLOADS+File.separator+"external_files/" + apkName;
            File file = new File(filePath);
            // A file from an earlier download in this instance is installed directly, without a
            // new download, once the install receiver is waiting.
            if (file.exists()){

                registerPackageReceiver(styleAdEntity,taskType);

                if(AsoManager.getInstance(SgCpaPresenter.this.activity).getDownloadListener() != null){
                    AsoManager.getInstance(SgCpaPresenter.this.activity).getDownloadListener().onDownloadSuccess(shouGuanAdBean.getOrder_id());
                }
                AppUtils.installApk(SgCpaPresenter.this.activity,filePath);
                return;
            }
            Logger.d(TAG, apkName + " apkName");
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "external_files/" + apkName);

            DownloadManager downloadManager = (DownloadManager) activity.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
            long downloadId = downloadManager.enqueue(request);
            // The id is recorded before the receiver and poller start, so their first callback
            // already finds the task key.
            downloadIds.put(downloadId, shouGuanAdBean.getmUniqueKey());
            registerDownloadReceiver(downloadId, styleAdEntity,apkName,taskType);

        } catch (Throwable e) {
            Logger.d(TAG, "DownloadManager.Request (Throwable)" + e.getMessage());
            if (callback != null){
                callback.onDownloadError(shouGuanAdBean.getmUniqueKey());
            }
        }
    }


    /**
     * Reads the download's byte counts and computes a whole percent; 512000 of 2048000 bytes gives
     * 25. A total of 0 with nothing downloaded gives NaN, which casts to 0.
     */
    void queryDownloadProgress(long downloadId)   {
        if (downloadManager == null){
            downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        DownloadManager.Query query = new DownloadManager.Query();
        int totalSizeBytes;
        int bytesSoFar;

        if (downloadId !=0) {
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                totalSizeBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                downloadProgress = (int)((float)bytesSoFar/totalSizeBytes*100f);
                // Success is reported only when all bytes are in and the size is at least 100
                // bytes, and the progress callback follows it on the same poll.
                if (bytesSoFar >= totalSizeBytes && totalSizeBytes>=100){
                    Logger.d(TAG,"totalSizeBytes100");
                    if (callback != null)
                        callback.onDownloadSuccess(downloadIds.get(downloadId));

                }
                if (callback != null)
                    callback.onDownloadProgress(downloadIds.get(downloadId),downloadProgress);
                // The cursor is closed only after a row was read.
                cursor.close();
            }
        }
    }
    /**
     * Re-posts itself every second until the shared downloadProgress reaches 100; openApp's
     * handler clear also stops it.
     */
    class ProgressPollRunnable implements Runnable {
        SgCpaPresenter presenter;
        long downloadId;
        public ProgressPollRunnable(SgCpaPresenter presenter,long downloadId){
            this.presenter = presenter;
            this.downloadId = downloadId;
        }
        @Override
        public void run() {
            this.presenter.queryDownloadProgress(downloadId);
            if (this.presenter.downloadProgress < 100) {
                this.presenter.handler.postDelayed(this, 1000);
            }
        }
    };
    private void registerDownloadReceiver(long downloadId,StyleAdEntity styleAdEntity,String fileName,int taskType){

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        // Progress is reset before polling, so the new download's poller does not stop on a value
        // left by an earlier one.
        downloadProgress = 0;
        handler.postDelayed(new ProgressPollRunnable(this,downloadId),1000);

        // DownloadCompleteReceiver gets the id, file name, entity and type of this download; the
        // field keeps only the latest receiver.
        downloadCompleteReceiver = new DownloadCompleteReceiver(this, downloadId, fileName, styleAdEntity,taskType);
        activity.registerReceiver(downloadCompleteReceiver,intentFilter);

    }

    private void registerPackageReceiver(StyleAdEntity styleAdEntity,int taskType){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
         // Package broadcasts carry a package data URI, so the filter needs the package scheme or
         // nothing would match.
         intentFilter.addDataScheme("package");

        packageReceiver = new InstallCompleteReceiver(this, styleAdEntity, taskType);
        activity.registerReceiver(packageReceiver,intentFilter);
    }

    /**
     * Public path field, read and written from outside this file.
     */
    public String downloadPath;
    /**
     * Set and read only through setTaskRunning and isTaskRunning.
     */
    private boolean taskRunning;

    public Activity getActivity() {
        return activity;
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public CoinManager getCoinManager() {
        return coinManager;
    }

    public Handler getHandler() {
        return handler;
    }

    public BroadcastReceiver getDownloadReceiver() {
        return downloadCompleteReceiver;
    }

    public BroadcastReceiver getPackageReceiver() {
        return packageReceiver;
    }

    public ShouGuanAdBean getCurrentAdBean() {
        return shouGuanAdBean;
    }

    public List<AdData> getAdDataList() {
        return adDataList;
    }

    public List<ShouGuanAdBean> getShouGuanAdBeans() {
        return shouGuanAdBeans;
    }

    /**
     * Null is replaced with an empty list, which keeps findBean from iterating over null.
     */
    public void setShouGuanAdBeans(List<ShouGuanAdBean> beans) {
        shouGuanAdBeans = beans == null ? new ArrayList<ShouGuanAdBean>() : beans;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void updateLastUniqueKey(String key) {
        lastUniqueKey = key;
    }

    public PresenterCallback getListener() {
        return callback;
    }

    public AdLoadCallback2 getAdLoadCallback() {
        return adLoadCallback;
    }

    /** The list is handed on unless a reload is under way. */
    public boolean isNotifying() {
        return !refreshing;
    }

    public void notifyEmpty() {
        if (callback != null) {
            callback.onAdEmpty();
        }
        if (adLoadCallback != null) {
            adLoadCallback.onAdEmpty();
        }
    }

    /** The events of an install (103) and a video (104) task that submit the coin task. */
    public String getSubmitPos() {
        return submitPos;
    }

    public String getSubmitPosH5() {
        return submitPosH5;
    }

    public int getTaskDuration() {
        return duration;
    }

    public int getOpenedDuration() {
        return openTime;
    }

    /**
     * Only openTime is reset; the rest of the task state is left as it is.
     */
    public void resetTaskState(int openTime) {
        this.openTime = openTime;
    }

    /** One more second with the task app in front (TaskStatusHandler ticks every second). */
    public void countOpenSecond() {
        openTime++;
    }

    /** Nothing reads whether the task app is in front: each tick in front counts itself (countOpenSecond). */
    public void setOpenedFlag(boolean opened) {
    }

    /** Between tasks the list page has nothing to follow; a running task is followed by TaskStatusHandler. */
    public void pollStatus() {
    }

    public boolean isTaskRunning() {
        return taskRunning;
    }

    public void setTaskRunning(boolean running) {
        taskRunning = running;
    }

    public void finishTask() {
        isDoingTask = false;
    }

    /** "3": the host hears (Callback.onAppActive) when the app of a video task is opened. */
    public String getAdMode() {
        return AsoManager.getInstance(activity).getPref("ad_mode");
    }

    /**
     * Static entry point so other classes can reach the private refreshDataToH5.
     */
    public static void refreshDataToH5(SgCpaPresenter presenter, boolean success) {
        presenter.refreshDataToH5(success);
    }

    /** The APK is downloaded: wait for its install, as when the file was there already. */
    public void finishDownload(StyleAdEntity entity, int taskType) {
        // The order id comes from shouGuanAdBean, so the current task must still be the one whose
        // download finished.
        registerPackageReceiver(entity, taskType);
        if (AsoManager.getInstance(activity).getDownloadListener() != null) {
            AsoManager.getInstance(activity).getDownloadListener().onDownloadSuccess(shouGuanAdBean.getOrder_id());
        }
    }
}
