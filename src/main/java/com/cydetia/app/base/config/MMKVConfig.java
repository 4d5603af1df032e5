/*
 * Stores the user id, token and coin count in the default MMKV instance, which is shared through
 * the static kv field. init must run first, because it initializes MMKV with the application
 * context and assigns kv, which every other method uses. isLogin needs both the id and the token
 * keys to be present, and logout removes them together with the coin.
 */
package com.cydetia.app.base.config;

import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

public final class MMKVConfig {

    public static MMKV kv;
    public static final String IS_FIRST_START_APP   = "isFirstStartApp";

    public static final String ID   = "Id";
    public static final String TOKEN    = "Token";
    public static final String COIN = "COIN";

    public static final String HISTORY_WORDS = "HistoryWords";

    public static final MMKVConfig INSTANCE = new MMKVConfig();

    private MMKVConfig() {}

    public final void init()
    {
        MMKV.initialize(Utils.getApp());
        kv = MMKV.defaultMMKV();
    }

    public final MMKV getKv()
    {
        return kv;
    }

    public final void setKv(MMKV value)
    {
        kv = value;
    }

    public final void login(String id,String token)
    {
        kv.encode(ID,id);
        kv.encode(TOKEN,token);
    }

    public final void logout()
    {
        kv.removeValueForKey(ID);
        kv.removeValueForKey(TOKEN);
        kv.removeValueForKey(COIN);
    }

    public final String userId()
    {
        // Without a stored id this returns "1" rather than an empty string, while token returns
        // null in the same case.
        return kv.getString(ID, "1");
    }

    public final String token()
    {
        return kv.getString(TOKEN,null);
    }

    public static int coin()
    {
        return kv.getInt(COIN,0);
    }

    public static SharedPreferences.Editor saveCoin(int coin)
    {
        return kv.putInt(COIN,coin);
    }

    public static boolean isLogin()
    {
        return kv.containsKey(ID) && kv.containsKey(TOKEN);
    }
}
