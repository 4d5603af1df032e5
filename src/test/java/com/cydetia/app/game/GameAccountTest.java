/*
 * Tests AccountManager's guest login, its once-a-day token refresh and restoring an account from
 * its payload. Each test clears the local cache and the pending restore payload, and records every
 * payload the account listener is told. Login and refresh complete asynchronously, so the tests
 * poll isLoggedIn or SpStore. The cached token and uid in SpStore must match what the manager
 * reports.
 */
package com.cydetia.app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cmgame.account.AccountManager;

import game.sdk.core.util.AppContext;
import game.sdk.core.util.SpStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class GameAccountTest extends GameTestBase {
    final AccountManager account = AccountManager.getInstance();
    final List<String> told = new ArrayList<>();

    @Before
    public void loggedOut() {
        account.clearLocalCache();
        account.pendingRestorePayload = null;
        // Each payload handed to the listener is appended to told, so a successful login adds
        // exactly one entry and a failed restore adds none.
        AppContext.setAccountListener(told::add);
    }

    @Test
    public void guestLogsInRefreshesOnceADayAndRestoresAfterClearing() throws Exception {
        account.login();
        waitFor(account::isLoggedIn);
        long uid = account.getUid();
        String payload = account.getRestorePayload();
        assertTrue(uid > 0);
        assertEquals(List.of(payload), told);
        assertEquals(account.getToken(), SpStore.getString("key_biz_token_cache", ""));
        assertEquals(uid, SpStore.getLong("key_user_id_cache", 0));

        String guestToken = account.getToken();
        account.refreshToken();
        waitFor(() -> SpStore.getLong("key_last_refresh_token", 0) > 0);
        String refreshed = account.getToken();
        assertNotEquals(guestToken, refreshed);
        // A second refresh on the same day, after key_last_refresh_token was stored, is skipped.
        // It leaves only the log line checked next.
        account.refreshToken();
        assertTrue(logged("gamesdk_Request", "今天刷新token已完成"));

        account.clearLocalCache();
        assertFalse(account.isLoggedIn());
        // Putting the saved payload back before login restores the same uid, but the session gets
        // a token different from the refreshed one.
        account.pendingRestorePayload = payload;
        account.login();
        waitFor(account::isLoggedIn);
        assertEquals(uid, account.getUid());
        assertNotEquals(refreshed, account.getToken());
    }

    @Test
    public void unknownRestorePayloadIsReportedAndStaysLoggedOut() throws Exception {
        // A payload the server doesn't know is reported as category 4 code 1. The account stays
        // logged out and the listener is never told.
        account.pendingRestorePayload = "no-such-account";
        account.login();
        waitFor(() -> logged("gamesdk_report", "category: 4 code: 1"));
        assertFalse(account.isLoggedIn());
        assertTrue(told.isEmpty());
    }
}
