/*
 * Fetches the brand's config from the server's app_config endpoint and keeps the last good one.
 * requestAppConfig registers a listener and, unless a fetch is already running, starts one on a
 * new thread. The result is posted to the main looper, where the held config is updated and every
 * registered listener is called. Listeners stay registered after being called, so each one must
 * remove itself or it will also hear later fetches.
 */
package com.alvavex.svenbenny.serviceplus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ca.ivari.ivarimarketing.R;

import com.alvavex.svenbenny.mibkit.utils.UrlHelper;
import com.alvavex.svenbenny.serviceplus.pojos.AppConfig;
import com.alvavex.svenbenny.whitelabelapplication.UrlProvider;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the app config. It is fetched from the server off the main thread and handed to the
 * registered listeners on the main thread, null when the fetch failed.
 */
public class AppConfigProvider {
    public interface Listener {
        void onAppConfig(AppConfig appConfig);
    }

    private final Context context;
    /**
     * This handler is bound to the main looper, so the result handling and every listener call run
     * on the main thread, whichever thread made the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private AppConfig appConfig;
    /**
     * This flag is set while a fetch runs. Requests made in the meantime only join the listener
     * list and share that one result.
     */
    private boolean fetching;

    public AppConfigProvider(Context context) {
        this.context = context;
    }

    /**
     * True when a config is held.
     */
    public boolean hasAppConfig() {
        return appConfig != null;
    }

    /**
     * The config held, or null.
     */
    public AppConfig getAppConfig() {
        return appConfig;
    }

    /**
     * Registers the listener and fetches the config unless a fetch is under way.
     */
    public void requestAppConfig(Listener listener) {
        listeners.add(listener);
        if (!fetching) {
            fetching = true;
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("brand_id", context.getString(R.string.brand_id));
            final String url =
                    UrlHelper.appendParams(new UrlProvider(context).getServerUrl() + "app_config", params);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final AppConfig fetched = fetch(url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is cleared before the listeners run, so a listener can
                            // start another fetch from inside its callback.
                            fetching = false;
                            // A failed fetch keeps any earlier config, but the listeners still
                            // receive null.
                            if (fetched != null) {
                                appConfig = fetched;
                            }
                            // A copy, as a listener may unregister itself while it is called.
                            for (Listener l : new ArrayList<>(listeners)) {
                                l.onAppConfig(fetched);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private static AppConfig fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200, such as a 404, counts as a failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    // Gson returns null for an empty body, and that also reaches the listeners as
                    // a failure.
                    return new Gson().fromJson(reader, AppConfig.class);
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Connection errors, bad URLs and malformed JSON all end here as null.
            return null;
        }
    }
}
