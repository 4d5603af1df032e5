/*
 * Base for Robolectric app tests: one stub server is started for each test class, and its address
 * is published through the server.base system property before any test builds the app, then
 * cleared after the class. Koin's global context is stopped after every test, and waitFor drives
 * the main looper while polling a condition.
 */
package com.cydetia.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydetia.app.server.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.RobolectricTestRunner;

/** Runs each test on a fresh App with server.base pointing at the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty("server.base", server.base());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("server.base");
    }

    @After
    public void stopKoin() {
        // Without this, the next test's app start would find a Koin context still running.
        GlobalContextKt.stopKoin();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Checked before each idle, so a condition that never holds fails after ten seconds
            // instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
