/*
 * Holds the shared preference file names, preference keys and numeric submit codes used across the
 * SDK, plus static methods that turn fixed literals into strings. Each decodeValue method parses
 * its literal as a base-33 BigInteger and returns a String built from that number's bytes.
 * getMonitorUrl, getAddRecordUrl and appIsMyUrl are thin aliases for decodeValue4, 5 and 6, so
 * callers never touch the literals. The fields are public, static and not final, so any code that
 * reassigns one changes it for every later reader.
 */
package app.ad.task2;

import java.math.BigInteger;

public class AdConfigKeys {
    /**
     * codeTwo to codeSeven are the submit codes passed to report tasks; AppInstallReceiver sends
     * codeFour when a tracked package finishes installing.
     */
    public static String codeSix = "6";
    public static String userIdKey = "user_id";
    public static String appKeyKey = "app_key";
    public static String accountIdKey = "account_id";
    public static String submitPosKey = "submitPos";
    public static String submitPosH5Key = "submitPos_h5";
    public static String videoCacheKey = "video_chache";

    /**
     * Name of the SharedPreferences file that FileChooserActivity reads the status bar colour from
     * and CpaWebViewClient reads "cpah5_url" from.
     */
    public static String configPrefsName = "md_ad_config";
    public static String imeiPrefsName = "md_ad_imei";
    public static String appIdKey = "app_id";
    public static String codeTwo = "2";
    public static String codeThree = "3";
    public static String codeFour = "4";
    public static String codeFive = "5";
    public static String codeSeven = "7";
    public static String durationKey = "duration";
    public static String durationH5Key = "duration_h5";
    public static String shouGuanCacheKey = "shou_guan_cache";
    public static String appImeiKey = "app_imei";
    public static String appVimeiKey = "app_vimei";
    public static String appCimeiKey = "app_cimei";
    /**
     * Same key text as ServerConstants.bgColorKey, so either constant finds the same colour entry.
     */
    public static String bgColorKey = "mdtec_bg_color";
    public static String titleColorKey = "mdtec_title_color";
    public static String backButtonKey = "mdtec_backbutton";

    /**
     * Delegates to decodeValue4, so the returned text changes only if that literal changes.
     */
    public static String getMonitorUrl() {
        return decodeValue4();
    }

    public static String getAddRecordUrl() {
        return decodeValue5();
    }

    public static String appIsMyUrl() {
        return decodeValue6();
    }

    /**
     * The radix is 33, so the literal may use digits and the letters a to w only. toByteArray
     * gives the big-endian two's-complement bytes, and new String decodes them with the platform
     * default charset, so the result depends on that charset.
     */
    public static String decodeValue1() {
        String key = "pa0q23l92l3dnrlosdglaq73ep78d0ft8ccapbel4ep81ms1sekwbfk79ua9u6tqrgct";
        BigInteger value = new BigInteger(key, 33);
        return new String(value.toByteArray());
    }

    public static String decodeValue2() {
        String key = "1d4pnuhe7559t9kq4fs6wwgb0w1at1oo61j8529p5d1cab07oivgpsvlmcw6fuma0enh1i18";
        BigInteger value = new BigInteger(key, 33);
        return new String(value.toByteArray());
    }

    public static String decodeValue3() {
        String key = "1t04tltvqg3t4ri9ehlg4s3h0t3f7n2c1jr7kpilvp23s932spcp4pkbn6mmlo6a";
        BigInteger value = new BigInteger(key, 33);
        return new String(value.toByteArray());
    }

    public static String decodeValue4() {
        String key = "1t04tltvqg3t4ri9ehlg4s3h0t3f7n2c1jr7kpilvp23s932spcp4rr3ikatkbf8";
        BigInteger value = new BigInteger(key, 33);
        return new String(value.toByteArray());
    }

    public static String decodeValue5() {
        String key = "3e2e5qulv46cns6vr15d6f06tg1hiie0uvk0kgqapk0fswei7l72gfts8a49r1hmi80";
        BigInteger value = new BigInteger(key, 33);
        return new String(value.toByteArray());
    }

    public static String decodeValue6() {
        String key = "2md60ee8w98vd3figd2domc5bktivk9371l9tic2naqcct6aw56bhiahwgtg7jc02aqp0taaao9";
        BigInteger value = new BigInteger(key, 33);
        return new String(value.toByteArray());
    }

    public static String decodeValue7() {
        String key = "4ckvc8194dqk1wvpd1esaca4nddk1aq6srh7atpvdp958kmd1p8cdpje6q8";
        BigInteger value = new BigInteger(key, 33);
        return new String(value.toByteArray());
    }
}
