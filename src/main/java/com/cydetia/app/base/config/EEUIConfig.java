/*
 * Keeps the user id, token and coin count in the eeui cache of the current application, through
 * one static eeui instance that init creates. init must run before any other method, because each
 * of them reads that field. isLogin is true only when both cached strings are non-empty, and
 * logout writes empty strings and zero instead of removing the keys.
 */
package com.cydetia.app.base.config;

import app.eeui.framework.ui.eeui;

import com.blankj.utilcode.util.Utils;

public final class EEUIConfig {

    public static eeui eeui;
    public static final String COIN     = "coin";
    public static final String ID    = "user_id";
    public static final String TOKEN    = "user_token";

    public static final EEUIConfig INSTANCE = new EEUIConfig();

    private EEUIConfig() {}

    public final void init()
    {
        eeui = new eeui();
    }

    public final eeui getEeui()
    {
        return eeui;
    }

    public final void setEeui(eeui value)
    {
        eeui = value;
    }

    public static void saveCoin(int value)
    {
        eeui.setCaches(Utils.getApp(), COIN, value, 0L);
    }

    /**
     * getCaches returns an Object, so the coin comes back untyped, with 0 as the fallback when
     * nothing is cached.
     */
    public static Object coin()
    {
        return eeui.getCaches(Utils.getApp(), COIN, 0);
    }

    public static String userId()
    {
        return eeui.getCachesString(Utils.getApp(), ID, "");
    }

    public final String token()
    {
        return eeui.getCachesString(Utils.getApp(), TOKEN, "");
    }

    public final void login(String id, String token)
    {
        eeui.setCachesString(Utils.getApp(), ID, id, 0L);
        eeui.setCachesString(Utils.getApp(), TOKEN, token, 0L);
    }

    public static boolean isLogin()
    {
        return !userId().isEmpty() && !INSTANCE.token().isEmpty();
    }

    public final void logout()
    {
        String empty = "";
        eeui.setCachesString(Utils.getApp(), ID, empty, 0L);
        eeui.setCachesString(Utils.getApp(), TOKEN, empty, 0L);
        eeui.setCaches(Utils.getApp(), COIN, 0, 0L);
    }
}
