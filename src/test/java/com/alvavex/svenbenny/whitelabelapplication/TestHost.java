package com.alvavex.svenbenny.whitelabelapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alvavex.svenbenny.serviceplus.FulfillmentService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The host's part that Robolectric leaves out: it creates the app's own FulfillmentService for
 * binding, and runs the main looper while the config is fetched off the main thread.
 */
final class TestHost {
    private TestHost() {}

    static void provideFulfillmentService() {
        Application app = RuntimeEnvironment.getApplication();
        FulfillmentService service = Robolectric.buildService(FulfillmentService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FulfillmentService.class), service.onBind(new Intent()));
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
