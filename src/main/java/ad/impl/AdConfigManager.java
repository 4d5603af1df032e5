/*
 * Holds a fixed table, built once in the static block, that maps each ad slot to the ad
 * configuration items (config ID, ad count, rule ID list) its requests load. Each init method
 * fills a rule ID list, turns it into items through createAdConfig and registers them under one or
 * more slots. Several slots, including the test slot "111111", share one item or one list. Only
 * initCleanConfig fills multiConfigMap, and getMultiConfig returns the stored list as is.
 * getSimpleConfig instead builds a new item per call and overlays values from the slot's input
 * bundle; both getters throw RuntimeException for a slot with no entry.
 */
package ad.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.mdtmsdk.module.ad.AdConfig.AD_KEY;
import com.mdtmsdk.module.ad.AdConfig.BUSINESS;
import com.mdtmsdk.module.ad.AdConfig.POSITION_KEY;
import com.mdtmsdk.module.ad.AdConfig.YELLOPAGE_KEY;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告配置数据管理器<br>
 * 为各入口配置投放的广告ID,广告规则ID列表
 */
public class AdConfigManager {
	private static final String TAG = "AdConfigManager";

	/**
	 * Filled in this class only by initCleanConfig, with one item per ad ID. getMultiConfig hands
	 * out the stored list itself, so a caller that changes it changes it for every later request
	 * on that slot.
	 */
	public final static Map<AdSlot2,List<AdConfigItem>> multiConfigMap = new ConcurrentHashMap<>();
	/**
	 * Several slots map to one shared AdConfigItem instance; getSimpleConfig hands out a fresh copy
	 * of it for each request, so one request's input never reaches another.
	 */
	public final static Map<AdSlot2,AdConfigItem> simpleConfigMap = new ConcurrentHashMap<>();
	
	//---------------垃圾清理单个广告配置 start---------------------
	public final static int[] cleanAdIds = new int[] {
		99401003,99401004,99401005,99401006,99401007,
		99401008,99401009,99401010,99401011,99401012
		};

	/**
	 * Filled with 199, 198, 200, 201 by initCleanConfig and shared as the rule list of all ten
	 * items built from cleanAdIds.
	 */
	public final static ArrayList<Integer> cleanModelIds = new ArrayList<>();
	//---------------垃圾清理单个广告配置 end---------------------
	
	//---------------垃圾清理合并广告配置 start---------------------
	public final static int[] cleanAdIdsGroup = new int[] {
		99401029,99401030,99401031,99401032,99401033,
		99401034,99401035,99401036,99401037,99401038
		};

	/**
	 * Holds the same four rule IDs as cleanModelIds, in ascending order, and is shared by the ten
	 * items built from cleanAdIdsGroup.
	 */
	public final static ArrayList<Integer> cleanModelIdsGroup = new ArrayList<>();
	//---------------垃圾清理合并广告配置 end---------------------
	
	//---------------车机开屏广告配置 start---------------------
	public final static ArrayList<Integer> carOpeningModelIds = new ArrayList<>();
	//---------------车机开屏广告配置 end---------------------
	
	//---------------附近服务网络信息详情广告配置 start---------------------
	public final static ArrayList<Integer> nearServiceDetailIds = new ArrayList<>();
	//---------------附近服务网络信息详情广告配置 end---------------------
	
	//---------------手机推送广告配置 start---------------------
	public final static ArrayList<Integer> phonePushModelIds = new ArrayList<>();
	//---------------手机推送广告配置 end---------------------
	
	//---------------附近服务服务商新闻广告配置 start---------------------
	public final static ArrayList<Integer> nearServiceBusinessIds = new ArrayList<>();
	//---------------附近服务服务商新闻广告配置 end---------------------
	
	//---------------附近服务周边热点推荐广告配置 start---------------------
	public final static ArrayList<Integer> nearServiceHotIds = new ArrayList<>();
	//---------------附近服务周边热点推荐广告配置 end---------------------
	
	//---------------附近服务特定demo广告配置 start---------------------
	public final static ArrayList<Integer> nearServiceDemoIds = new ArrayList<>();
	//---------------附近服务特定demo广告配置 end---------------------
	
	//---------------wifi插件页广告配置 start---------------------
	public final static ArrayList<Integer> wifiPluginModelIds = new ArrayList<>();
	//---------------wifi插件页广告配置 end---------------------

    //---------------赚钱宝下载应用任务广告配置 start---------------------
    public final static ArrayList<Integer> coinDownloadAppIds = AdConfigIds.coinDownloadAppIds;
    //---------------赚钱宝下载应用任务广告配置 end---------------------

    //---------------赚钱宝下载游戏任务广告配置 start---------------------
    public final static ArrayList<Integer> coinDownloadGameIds = AdConfigIds.coinDownloadGameIds;
    //---------------赚钱宝下载游戏任务广告配置 end---------------------

    //---------------赚钱宝卡片赠送任务广告配置 start---------------------
    public final static ArrayList<Integer> coinCardGiveIds = AdConfigIds.coinCardGiveIds;
    //---------------赚钱宝卡片赠送任务广告配置 end---------------------

    //---------------赚钱宝视频退出任务广告配置 start---------------------
    public final static ArrayList<Integer> coinVideoExitIds = AdConfigIds.coinVideoExitIds;
    //---------------赚钱宝视频退出任务广告配置 end---------------------
	
	//默认规则ID
	public final static int[] defaultModelIds = new int[] {
		198,
		199,
		200,
		201,
		232,
		238
		};
	
	static{
		//垃圾清理 单个广告位
		initCleanConfig();
		//车机开屏 单个广告位
		initCarOpeningConfig();
		//附近服务 单个广告位
		initNearServiceConfig();
		//wifi插件 单个广告位
		initWifiPluginConfig();
		//手机推送 单个广告位
		initPhonePushConfig();

        //赚钱宝 单个广告位
        initCoinConfig();
	}
	
	/**
	 * 创建单个广告位配置
	 */
	public static AdConfigItem createAdConfig(int configId,ArrayList<Integer> modelIds){
		// adNum always starts at 1; getSimpleConfig may set it on its copy from the slot's input
		// bundle.
		AdConfigItem adConfig = new AdConfigItem();
		adConfig.configId = configId;
		adConfig.adNum = 1;
		adConfig.modelIds = modelIds;
		adConfig.init();
		return adConfig;
	}
	
	//判断是否有多广告请求配置
	public static boolean hasMultiConfig(AdSlot2 adSlot){
		// Lets a caller test a slot before getMultiConfig, which throws for a slot with no entry.
		return multiConfigMap.containsKey(adSlot);
	}
	//判断是否有单广告请求配置
	public static boolean hasSimpleConfig(AdSlot2 adSlot){
		// getMultPositionAdByList calls getSimpleConfig for every slot in its list, so a caller
		// can check each slot here first and avoid that exception.
		return simpleConfigMap.containsKey(adSlot);
	}
	
	/**
	 * 获取多广告投放配置
	 */
	public static List<AdConfigItem> getMultiConfig(AdSlot2 adSlot){
		if(!multiConfigMap.containsKey(adSlot)){
			//如果没有配置广告，抛出运行时异常
			throw new RuntimeException("Ad Info Not Config");
		}
		// Returns the stored list object itself, the same one for every caller of that slot; slots
		// "888748" and the test slot even share one list.
		return multiConfigMap.get(adSlot);
	}

	/**
	 * 获取单广告投放配置
	 */
	public static AdConfigItem getSimpleConfig(AdSlot2 adSlot){
		if(!simpleConfigMap.containsKey(adSlot)){
			//如果没有配置广告，抛出运行时异常
			throw new RuntimeException("Ad Info Not Config");
		}
		// A fresh copy of the item held in the map, with its defaults: the fields set below belong
		// to this request alone, and a later bundle that lacks a key gets the default.
		AdConfigItem item = simpleConfigMap.get(adSlot);
		// Only configId and modelIds come from the stored item, and every other field starts over.
		// For the wifi plugin slot, for example, the copy has configId 99999002, the six default
		// rule IDs and adNum 1 before the bundle is read.
		AdConfigItem adConfig = createAdConfig(item.configId, item.modelIds);
		try {
			// With no input bundle the copy keeps its defaults. Each key below is applied only
			// when present, so a bundle holding just LATITUDE leaves longitude as it was.
			if(adSlot.getAdConfig().getOtherInput() != null){
				Bundle bundle = adSlot.getAdConfig().getOtherInput();
				if(bundle.containsKey(POSITION_KEY.LATITUDE.name())){
					adConfig.latitude = bundle.getDouble(POSITION_KEY.LATITUDE.name());
					AdLog.i(TAG,"add latitude : "+adConfig.latitude);
				}
				if(bundle.containsKey(POSITION_KEY.LONGITUDE.name())){
					adConfig.longitude = bundle.getDouble(POSITION_KEY.LONGITUDE.name());
					AdLog.i(TAG,"add longitude : "+adConfig.longitude);
				}
				// Either yellow-page key switches type to 1. Bundle.getString returns null for an
				// absent key, so a bundle with only YELLOPAGE_NUM stores null under entry 1 and
				// the number under entry 2. An empty or absent number adds no entry 2.
				if(bundle.containsKey(YELLOPAGE_KEY.YELLOPAGE_NAME.name()) || 
						bundle.containsKey(YELLOPAGE_KEY.YELLOPAGE_NUM.name())){
					String name = bundle.getString(YELLOPAGE_KEY.YELLOPAGE_NAME.name());
					String num = bundle.getString(YELLOPAGE_KEY.YELLOPAGE_NUM.name());
					adConfig.type = 1;
					adConfig.yellowPageInfo.put(1,name);
					if(!TextUtils.isEmpty(num)){
						adConfig.yellowPageInfo.put(2, num);
					}
					AdLog.i(TAG,"add name : "+name + " ,     num : "+num);
				}
				// The key is known to be present here, so the fallback 1 applies only when the
				// stored value is not an int. AD_NUM 3 gives adNum 3, which
				// getMultPositionAdByList uses to queue this slot three times.
				if(bundle.containsKey(AD_KEY.AD_NUM.name())){
					adConfig.adNum = bundle.getInt(AD_KEY.AD_NUM.name(),1);
					AdLog.i(TAG,"adNum : "+adConfig.adNum);
				}
			}
		} catch (Throwable e) {
			// Any failure while reading the bundle is logged and swallowed; the copy is still
			// returned with whatever fields were set before the failure.
			AdLog.e(TAG, "getSimplePositionAdConfig (Throwable)", e);
		}
		return adConfig;
	}

	/**
	 * 手机推送单个广告投放配置
	 */
	public static void initPhonePushConfig(){
		// Called once from the static block. The live slot and the test slot "111111" get one
		// shared item with the single rule ID 185.
		phonePushModelIds.add(185);
		AdConfigItem adConfig = createAdConfig(99999001,phonePushModelIds);
		simpleConfigMap.put(new AdSlot2("891639", BUSINESS.PHONE_PUSH_AD,null), adConfig);
		simpleConfigMap.put(new AdSlot2("111111", BUSINESS.TMS_TEST_PHONE_PUSH_AD,null), adConfig);
	}
	
	/**
	 * wifi插件页单个广告投放配置
	 */
	public static void initWifiPluginConfig(){
		// Takes the six default rule IDs, in the order they appear in defaultModelIds, instead of
		// a hand-written list.
		addDefaultModelIds(wifiPluginModelIds);
		AdConfigItem adConfig = createAdConfig(99999002,wifiPluginModelIds);
		simpleConfigMap.put(new AdSlot2("221337", BUSINESS.WIFI_PLUGIN_AD,null), adConfig);
		simpleConfigMap.put(new AdSlot2("111111", BUSINESS.TMS_TEST_WIFI_PLUGIN_AD,null), adConfig);
	}
	
	/**
	 * 车机开屏单个广告投放配置
	 */
	public static void initCarOpeningConfig(){
		carOpeningModelIds.add(210);
		AdConfigItem adConfig = createAdConfig(99001015,carOpeningModelIds);
		// Slot ID "221337" is also used by the wifi plugin; the two entries differ only in
		// business.
		simpleConfigMap.put(new AdSlot2("221337", BUSINESS.CAR_OPENING_AD,null), adConfig);
		simpleConfigMap.put(new AdSlot2("111111", BUSINESS.TMS_TEST_CAR_OPENING_AD,null), adConfig);
	}
	
	/**
	 * 垃圾清理多个广告投放配置 和单个广告投放配置
	 */
	public static void initCleanConfig(){
		// The ten items built from cleanAdIds all share this four-ID list, and together they form
		// the list registered under slot "891639".
		cleanModelIds.add(199);
		cleanModelIds.add(198);
		cleanModelIds.add(200);
		cleanModelIds.add(201);

		List<AdConfigItem> adConfigList = new ArrayList<>();
		for(int adId : cleanAdIds){
			adConfigList.add(createAdConfig(adId,cleanModelIds));
		}
		multiConfigMap.put(new AdSlot2("891639", BUSINESS.CLEAN,null), adConfigList);
		
		cleanModelIdsGroup.add(198);
		cleanModelIdsGroup.add(199);
		cleanModelIdsGroup.add(200);
		cleanModelIdsGroup.add(201);
		
		// A second list of ten items, built from cleanAdIdsGroup, is registered under both
		// "888748" and the test slot, so those two keys hold the same list object.
		List<AdConfigItem> adConfigListGroup = new ArrayList<>();
		for(int adId : cleanAdIdsGroup){
			adConfigListGroup.add(createAdConfig(adId,cleanModelIdsGroup));
		}
		multiConfigMap.put(new AdSlot2("888748", BUSINESS.CLEAN,null), adConfigListGroup);
		multiConfigMap.put(new AdSlot2("111111", BUSINESS.TMS_TEST_CLEAN,null), adConfigListGroup);
	}
	
	/**
	 * 附近服务单个广告投放配置
	 */
	public static void initNearServiceConfig(){
		// The detail page uses rules 232, 238 and 198. The next three sections follow the same
		// pattern, each with its own list and config ID.
		nearServiceDetailIds.add(232);
		nearServiceDetailIds.add(238);
		nearServiceDetailIds.add(198);
		AdConfigItem adConfig = createAdConfig(99401026,nearServiceDetailIds);
		//车机网络>网络信息详情页
		simpleConfigMap.put(new AdSlot2("874302", BUSINESS.NEAR_SERVICE_NET_DETAILS,null), adConfig);
		// Both slot IDs and the test slot get the same item.
		simpleConfigMap.put(new AdSlot2("701041", BUSINESS.NEAR_SERVICE_NET_DETAILS,null), adConfig);
		simpleConfigMap.put(new AdSlot2("111111", BUSINESS.TMS_TEST_NEAR_SERVICE_NET_DETAILS,null), adConfig);
		
		// Business news uses rules 232 and 238 only, under config 99401027.
		nearServiceBusinessIds.add(232);
		nearServiceBusinessIds.add(238);
		AdConfigItem businessConfig = createAdConfig(99401027,nearServiceBusinessIds);
		//车机网络>服务商新闻
		simpleConfigMap.put(new AdSlot2("874302", BUSINESS.NEAR_SERVICE_BUSINESS,null), businessConfig);
		simpleConfigMap.put(new AdSlot2("701041", BUSINESS.NEAR_SERVICE_BUSINESS,null), businessConfig);
		simpleConfigMap.put(new AdSlot2("111111", BUSINESS.TMS_TEST_NEAR_SERVICE_BUSINESS,null), businessConfig);
		
		nearServiceHotIds.add(232);
		nearServiceHotIds.add(238);
		AdConfigItem hotConfig = createAdConfig(99401028,nearServiceHotIds);
		//车机网络>周边热点推荐
		simpleConfigMap.put(new AdSlot2("874302", BUSINESS.NEAR_SERVICE_HOT_RECOMMEND,null), hotConfig);
		simpleConfigMap.put(new AdSlot2("701041", BUSINESS.NEAR_SERVICE_HOT_RECOMMEND,null), hotConfig);
		simpleConfigMap.put(new AdSlot2("111111", BUSINESS.TMS_TEST_NEAR_SERVICE_HOT_RECOMMEND,null), hotConfig);

		//特殊广告
		nearServiceDemoIds.add(232);
		// The demo item is registered under the test slot alone, so no live slot resolves to
		// config 99401041.
		nearServiceDemoIds.add(238);
		AdConfigItem demoConfig = createAdConfig(99401041,nearServiceDemoIds);
		simpleConfigMap.put(new AdSlot2("111111", BUSINESS.TMS_TEST_NEAR_SERVICE_DEMO,null), demoConfig);
	}

    /**
     * 赚钱宝广告位配置
     */
    public static void initCoinConfig(){
        //下载应用
        AdConfigItem adConfigApp = createAdConfig(99501001,coinDownloadAppIds);
        // All four coin items sit under slot ID "10000001" and are told apart only by business.
        // Their rule lists are the ones held in AdConfigIds.
        simpleConfigMap.put(new AdSlot2("10000001", BUSINESS.COIN_DOWNLOAD_APP_AD,null), adConfigApp);

        //下载游戏
        AdConfigItem adConfigGame = createAdConfig(99501002,coinDownloadGameIds);
        simpleConfigMap.put(new AdSlot2("10000001", BUSINESS.COIN_DOWNLOAD_GAME_AD,null), adConfigGame);

        //卡片赠送
        AdConfigItem adConfigCard = createAdConfig(99501003,coinCardGiveIds);
        simpleConfigMap.put(new AdSlot2("10000001", BUSINESS.COIN_CARD_GIVE,null), adConfigCard);

        //视频退出
        AdConfigItem adConfigExitVideo = createAdConfig(99501004,coinVideoExitIds);
        simpleConfigMap.put(new AdSlot2("10000001", BUSINESS.COIN_VIDEO_EXIT,null), adConfigExitVideo);
    }

	public static void addDefaultModelIds(ArrayList<Integer> modelIds){
		// A null list is ignored. IDs are appended without a duplicate check, so calling this
		// twice on one list leaves each default ID in it twice.
		if(modelIds != null){
			for(int defaultModeId : defaultModelIds){
				modelIds.add(defaultModeId);
			}
		}
	}
}
