package app.ad.task;

import com.drabevia.sdk.mdsdk.monitor.MonitorService;

import java.math.BigInteger;

/**
 * Names of stored preference keys plus values rebuilt at runtime. Every field is public, static
 * and non-final, so any caller can reassign it.
 */
public class AppConfigKeys {
    /**
     * adImeiKey names the stored encrypted device id and adConfigKey the preference file holding
     * it; InitRunnable writes both.
     */
    public static String adImeiKey = "md_ad_imei";
    public static String adConfigKey = "md_ad_config";
    
    public static String appKeyKey = "app_key";
    public static String userIdKey = "user_id";
    public static String appIdKey = "app_id";
    public static String appImeiKey = "app_imei";
    public static String appCimeiKey = "app_cimei";
    public static String appVimeiKey = "app_vimei";
    public static String videoCacheKey = "video_chache";
    public static String shouGuanTaskCacheKey = "shou_guan_task_cache";
    public static String shouGuanCacheKey = "shou_guan_cache";
    public static String submitPosKey = "submitPos";
    public static String durationKey = "duration";
    public static String submitPosH5Key = "submitPos_h5";
    public static String durationH5Key = "duration_h5";
    public static String accountIdKey = "account_id";
    /**
     * The statuses of the task steps that MonitorReporter reports: the task app opened, the submit
     * failed or succeeded, the app installed, downloaded, or its download tried.
     */
    public static String activeStatus = "7";
    public static String statusFailure = "6";
    public static String statusSuccess = "5";
    public static String installedStatus = "4";
    public static String downloadedStatus = "3";
    public static String tryDownloadStatus = "2";
    
    
    /**
     * Each decodeKey method parses a base-33 literal, then builds a String from the big integer's
     * two's-complement bytes in the platform default charset, anew on every call.
     */
    public static String decodeKeyA() {
        return new String(new BigInteger("1t04tltvqg3t4ri9ehlg4s3h0t3f7n2c1jr7kpilvp23s932spcp4pkbn6mmlo6a", 33).toByteArray());
    }
    
    public static String decodeKeyB() {
        return new String(new BigInteger("2md60ee8w98vd3figd2domc5bktivk9371l9tic2naqcct6aw56bhiahwgv9vdepa9dru3etu2c", 33).toByteArray());
    }
    
    public static String decodeKeyC() {
        return new String(new BigInteger("8twh56evc0pjeoh5g53luwkfind5tdsg6119nb7we2cp7os791n4viphojiu8anck4qdcbmrvulkslt8o", 33).toByteArray());
    }
    
    public static String decodeKeyD() {
        return new String(new BigInteger("dstbqqm0umslv411jtmqcsaa1c4rdo7784ievep619qtvf74ii5q99061luld7u0t", 33).toByteArray());
    }
    
    public static String decodeKeyE() {
        return new String(new BigInteger("1t04tltvqg3t4ri9ehlg4s3h0t3f7n2c1jr7kpilvp23s932spcp4rr3ikatkbf8", 33).toByteArray());
    }
    
    public static String decodeKeyF() {
        return new String(new BigInteger("3e2e5qulv46cns6vr15d6f06tg1hiie0uvk0kgqapk0fswei7l72gfts8a49r1hmi80", 33).toByteArray());
    }
    
    public static String decodeKeyG() {
        return new String(new BigInteger("2md60ee8w98vd3figd2domc5bktivk9371l9tic2naqcct6aw56bhiahwgtg7jc02aqp0taaao9", 33).toByteArray());
    }
    
    public static String decodeKeyH() {
        return new String(new BigInteger("4ckvc8194dqk1wvpd1esaca4nddk1aq6srh7atpvdp958kmd1p8cdpje6q8", 33).toByteArray());
    }

    /**
     * The production addresses are the hidden literals above, called as they are; appinit is A and
     * mdic is H (the same literals as task2's appinit and mdic). The pairing of the others is not
     * known; runs and tests use the test addresses written out where these are called.
     */
    public static String getAppInitUrl() {
        return decodeKeyA();
    }

    public static String getMdicUrl() {
        return decodeKeyH();
    }

    public static String getAppQueryUrl() {
        return decodeKeyE();
    }

    public static String getAppListUrl() {
        return decodeKeyB();
    }

    public static String getSignListUrl() {
        return decodeKeyG();
    }

    public static String getMonitorUrl() {
        return decodeKeyC();
    }

    public static String getAddRecordUrl() {
        return decodeKeyD();
    }

    /** The class name of the service that runs MonitorTask, as MonitorServiceChecker compares it. */
    public static String monitorServiceKey() {
        return MonitorService.class.getName();
    }
}
