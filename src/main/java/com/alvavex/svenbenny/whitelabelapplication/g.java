package com.alvavex.svenbenny.whitelabelapplication;

import android.content.Context;

import ca.ivari.ivarimarketing.R;

/**
 * Where the app's server is.
 */
public class g {
    private final Context context;

    public g(Context context) {
        this.context = context;
    }

    /**
     * The server's base URL, ending in "/".
     */
    public String a() {
        return context.getString(R.string.server_base_url);
    }
}
