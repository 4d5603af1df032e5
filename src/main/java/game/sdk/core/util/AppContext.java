/*
 * Static settings of the game SDK, set once by init: the application context, the app id and the
 * game host. SpStore, and getIid through it, need init to have run first. The account listener is
 * set separately and stays null until then.
 */
package game.sdk.core.util;

import android.content.Context;

import cmgame.account.AccountManager;

import com.cydetia.app.base.network.ServerBase;

import game.sdk.core.GameAccountListener;

import java.util.UUID;

/**
 * The game SDK's settings, given by the host at init: the context, the app id and the game server's host,
 * which the server.base setting replaces when set.
 */
public final class AppContext {
    private static Context context;
    private static String appId = "";
    private static String host = "";
    private static GameAccountListener accountListener;

    public static void init(Context ctx, String id, String gameHost) {
        // Only the application context is kept, so no activity outlives its screen through this
        // field.
        context = ctx.getApplicationContext();
        appId = id;
        host = gameHost;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getBaseUrl() {
        // Rewritten on every call, so a change to the server.base setting applies to the next
        // request.
        return ServerBase.rewrite(host);
    }

    /** The game account's uid, 0 before the first login. */
    public static long getCmUid() {
        return AccountManager.getInstance().getUid();
    }

    /** This install's id, made once and kept. */
    public static String getIid() {
        String iid = SpStore.getString("key_install_id", "");
        // The first call stores a random UUID; later calls return it until the preferences are
        // cleared, after which a new id is made.
        if (iid.isEmpty()) {
            iid = UUID.randomUUID().toString();
            SpStore.putString("key_install_id", iid);
        }
        return iid;
    }

    public static GameAccountListener getAccountListener() {
        return accountListener;
    }

    public static void setAccountListener(GameAccountListener listener) {
        accountListener = listener;
    }
}
