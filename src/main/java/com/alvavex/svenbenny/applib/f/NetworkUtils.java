/*
 * Reports whether the device has a connected network, using ConnectivityManager's active network
 * info; having no active network counts as not connected.
 */
package com.alvavex.svenbenny.applib.f;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check made before the launch screen binds FulfillmentService.
 */
public class NetworkUtils {
    /**
     * True when a network connection is active.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no default network, and the next line then returns false.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
