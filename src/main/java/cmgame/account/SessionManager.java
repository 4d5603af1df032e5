/*
 * clear empties the user held by AccountManager and removes five SpStore keys in one call.
 * notifyChanged writes the current uid to the info log under a fixed tag.
 */
package cmgame.account;

import android.util.Log;

import game.sdk.core.util.SpStore;

/**
 * The game account's session: cleared on request, logged when it changes.
 */
public final class SessionManager {
    /** Drops the user in memory and the cached token, uid, restore payload, login flag and refresh time. */
    public static void clear() {
        AccountManager.getInstance().setUserInfo(null);
        SpStore.remove("key_biz_token_cache", "key_user_id_cache", "key_restore_payload_cache", "key_account_is_login", "key_last_refresh_token");
    }

    public static void notifyChanged() {
        Log.i("gamesdk_Request", "account changed, uid: " + AccountManager.getInstance().getUid());
    }
}
