/*
 * A per-test rule. Before each test it starts the stub server and registers a Robolectric-built
 * FulfillmentService as the answer to bindService; after the test it stops the server. await lets
 * a test wait for work done on other threads while still running the main looper, where fetch
 * results are posted.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alvavex.svenbenny.serviceplus.FulfillmentService;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part that Robolectric leaves out, as a rule: it starts the stub server, creates the
 * app's own FulfillmentService for binding, and runs the main looper while the config is fetched
 * off the main thread.
 */
final class TestHost extends ExternalResource {
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        FulfillmentService service = Robolectric.buildService(FulfillmentService.class).create().get();
        // Every bindService for this component during the test then receives this one binder, and
        // so the same provider.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FulfillmentService.class), service.onBind(new Intent()));
    }

    @Override
    protected void after() {
        stopServer();
    }

    void stopServer() {
        // The null check lets after() run even when the test has already stopped the server.
        if (server != null) {
            // A zero delay frees port 8080 at once for the next test's server.
            server.stop(0);
            server = null;
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 10 seconds, which is at most about a thousand checks.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            // Robolectric's main looper runs posted tasks only when idled, so without this call
            // the fetch result would never reach the listeners.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
