/*
 * Callback the host implements to keep the game account's restore payload each time one arrives.
 */
package game.sdk.core;

/**
 * Handed in by the host app: told the restore payload of the game account whenever one arrives, so the
 * host can keep it and restore the account later.
 */
public interface GameAccountListener {
    void onGameAccount(String restorePayload);
}
