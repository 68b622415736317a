/*
 * Binds FulfillmentService in onCreate. Once connected, it either shows the config the service
 * already holds or asks the service's provider for one and waits. The list is filled from
 * whichever config arrives, and a failed fetch leaves it empty. onDestroy drops the pending
 * listener and unbinds, so a fetch that ends later touches no view of this screen.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.ivari.ivarimarketing.R;

import com.alvavex.svenbenny.serviceplus.AppConfigProvider;
import com.alvavex.svenbenny.serviceplus.FulfillmentService;
import com.alvavex.svenbenny.serviceplus.pojos.AppConfig;

import java.util.List;

/**
 * Main screen. It binds FulfillmentService and lists the config's live windows: each its name,
 * its page and, where the window asks for it, a button that opens the page in a browser.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WhiteLabelActivity extends Activity {
    /**
     * This starts as bindService's result and then follows the connection callbacks. onDestroy
     * unbinds only while it is true.
     */
    boolean isBound;
    private FulfillmentService.FulfillmentBinder fulfillmentBinder;
    /**
     * The listener removes itself before building views, so a later fetch cannot fill the list a
     * second time.
     */
    private final AppConfigProvider.Listener configListener = new AppConfigProvider.Listener() {
        @Override
        public void onAppConfig(AppConfig appConfig) {
            fulfillmentBinder.getAppConfigProvider().removeListener(this);
            showLiveWindows(appConfig);
        }
    };
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            fulfillmentBinder = (FulfillmentService.FulfillmentBinder) binder;
            isBound = true;
            // A config fetched earlier through the same service is shown at once, without a new
            // fetch.
            if (fulfillmentBinder.getAppConfigProvider().hasAppConfig()) {
                showLiveWindows(fulfillmentBinder.getAppConfigProvider().getAppConfig());
            } else {
                fulfillmentBinder.getAppConfigProvider().requestAppConfig(configListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            fulfillmentBinder = null;
            isBound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.white_label);
        Intent serviceIntent = new Intent(getApplicationContext(), FulfillmentService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, and the service lives while
        // some screen stays bound.
        isBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isBound) {
            // The binder is null before the connection arrives or after it is lost.
            if (fulfillmentBinder != null) {
                fulfillmentBinder.getAppConfigProvider().removeListener(configListener);
            }
            unbindService(serviceConnection);
        }
    }

    private void showLiveWindows(AppConfig appConfig) {
        // A failed fetch gives no config, and a config may have no live windows: nothing is listed.
        List<AppConfig.LiveWindow> liveWindows = appConfig != null ? appConfig.getLiveWindowData() : null;
        if (liveWindows == null) {
            return;
        }
        LinearLayout list = findViewById(R.id.live_windows);
        // Window sizes are multiplied by this density. For example, a width of 320 at density 2.0
        // gives 640 pixels, and the int cast drops any fraction.
        float density = getResources().getDisplayMetrics().density;
        for (AppConfig.LiveWindow liveWindow : liveWindows) {
            final String url = liveWindow.getLiveWindowUrl();

            // Each window appends its name, then its WebView, then possibly a button. So each
            // window adds two or three children, in that order.
            TextView name = new TextView(this);
            name.setText(liveWindow.getLiveWindowName());
            list.addView(name);

            WebView webView = new WebView(this);
            // JavaScript is enabled for every window's page. The class-level SuppressLint covers
            // this call.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) (liveWindow.getLiveWindowWidth() * density),
                    (int) (liveWindow.getLiveWindowHeight() * density)));
            webView.loadUrl(url);
            list.addView(webView);

            if (liveWindow.getLiveWindowShowExternalBrowserButton()) {
                Button button = new Button(this);
                button.setText(R.string.open_in_browser);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL goes to whichever app handles ACTION_VIEW for it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
                list.addView(button);
            }
        }
    }
}
