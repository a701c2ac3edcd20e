package com.project.thwavefor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.project.thwavefor.RealmManager.Cache;
import com.project.thwavefor.RealmManager.CacheManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at the stub server (started once), empties the cache, and lets the main looper
 * run while the app waits for its servers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static StubServer server;

    @Before
    public void pointAtStubServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("thwavefor.feedUrl", server.baseUrl());
        System.setProperty("thwavefor.forecastUrl", server.baseUrl());
        CacheManager.clearInstance();
        Cache.clearInstance();
    }

    /** Runs the main looper until the condition holds, for about 10 seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    /** Opens the activity that `from` started last, as Android would, and checks its class. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A server on this machine that answers every request with the given body; returns its URL. */
    static String serve(String body) throws IOException {
        return serve(body, 0);
    }

    /** As serve(body), but each answer leaves the given number of milliseconds late. */
    static String serve(String body, long lateMillis) throws IOException {
        HttpServer answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", exchange -> {
            try {
                Thread.sleep(lateMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answering.start();
        return "http://127.0.0.1:" + answering.getAddress().getPort() + "/";
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
