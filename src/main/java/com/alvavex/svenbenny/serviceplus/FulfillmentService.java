package com.alvavex.svenbenny.serviceplus;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service that holds the app config for the screens.
 */
public class FulfillmentService extends Service {
    private final a_2 binder = new a_2();
    private b_2 fulfillment;

    @Override
    public void onCreate() {
        super.onCreate();
        fulfillment = new b_2(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class a_2 extends Binder {
        public b_2 a() {
            return fulfillment;
        }
    }
}
