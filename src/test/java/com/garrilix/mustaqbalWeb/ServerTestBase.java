package com.garrilix.mustaqbalWeb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.garrilix.mustaqbalWeb.Configuration.Configuration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import newsserver.NewsServer;

/**
 * Runs each test against the news-server stand-in on loopback, with the "ServerURL" setting
 * pointing the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected NewsServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = new NewsServer().start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Configuration.SaveToSharedPreferences(app, "ServerURL", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper (where the replies arrive) until the condition holds, for 10 s at most.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call())
                return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
