/*
 * Checks three small rules. ServerBase.rewrite redirects URLs to the test server only while the
 * server.base property is set. EEUIConfig counts a session only when both id and token are
 * present, and logout clears the stored coins. eeui's string cache drops a value once its lifetime
 * has passed.
 */
package com.cydetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.eeui.framework.ui.eeui;

import com.cydetia.app.base.config.EEUIConfig;
import com.cydetia.app.base.network.ServerBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends AppTestBase {
    @Test
    public void serverBaseKeepsPathAndQueryOnlyWhenSet() {
        // While the property is set, scheme and host are replaced by the test server's base, and
        // the path and the still-encoded query stay byte for byte.
        assertEquals(server.base() + "/api/user/info?a=1&b=%20", ServerBase.rewrite("https://www.app.example/api/user/info?a=1&b=%20"));
        // Cleared only for this check; the finally block restores it so later tests in the JVM
        // still reach the test server.
        System.clearProperty("server.base");
        try {
            assertEquals("https://www.app.example/x", ServerBase.rewrite("https://www.app.example/x"));
        } finally {
            System.setProperty("server.base", server.base());
        }
    }

    @Test
    public void sessionNeedsIdAndTokenAndLogoutEndsIt() {
        // An empty token does not count as a session, even with an id present.
        EEUIConfig.INSTANCE.login("5", "");
        assertFalse(EEUIConfig.isLogin());
        EEUIConfig.INSTANCE.login("5", "tok");
        assertTrue(EEUIConfig.isLogin());
        EEUIConfig.saveCoin(12);
        assertEquals(12, EEUIConfig.coin());
        EEUIConfig.INSTANCE.logout();
        assertFalse(EEUIConfig.isLogin());
        // Logout also resets the stored coins to 0, not only the session.
        assertEquals(0, EEUIConfig.coin());
    }

    @Test
    public void expiredCacheFallsBackToDefault() throws Exception {
        eeui caches = new eeui();
        // The last argument is the value's lifetime; the sleep of 1100 ms below outlasts it, so a
        // lifetime of 1 s is assumed.
        caches.setCachesString(RuntimeEnvironment.getApplication(), "k", "v", 1L);
        assertEquals("v", caches.getCachesString(RuntimeEnvironment.getApplication(), "k", "d"));
        Thread.sleep(1100);
        assertEquals("d", caches.getCachesString(RuntimeEnvironment.getApplication(), "k", "d"));
    }
}
