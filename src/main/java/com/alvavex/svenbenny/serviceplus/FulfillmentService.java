/*
 * Keeps one AppConfigProvider for the service's lifetime and hands it out through a local binder.
 * Screens that bind one after another therefore share the same fetched config.
 */
package com.alvavex.svenbenny.serviceplus;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service that holds the app config for the screens.
 */
public class FulfillmentService extends Service {
    private final FulfillmentBinder binder = new FulfillmentBinder();
    private AppConfigProvider appConfigProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        appConfigProvider = new AppConfigProvider(getApplicationContext());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Clients cast the IBinder they receive to this class, which works only for a binding from the
     * same process.
     */
    public class FulfillmentBinder extends Binder {
        public AppConfigProvider getAppConfigProvider() {
            return appConfigProvider;
        }
    }
}
