/*
 * Reads the server's base URL from the string resource server_base_url. Callers append an endpoint
 * name directly after it.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.content.Context;

import ca.ivari.ivarimarketing.R;

/**
 * Where the app's server is.
 */
public class UrlProvider {
    private final Context context;

    public UrlProvider(Context context) {
        this.context = context;
    }

    /**
     * The server's base URL, ending in "/".
     */
    public String getServerUrl() {
        return context.getString(R.string.server_base_url);
    }
}
