/*
 * Loads the server's initial_page, with the brand and hardware ids as query parameters, into a
 * full-window WebView. It keeps loading progress, zoom and saved web state in step with the
 * activity lifecycle. It talks to AlvaVexHomeActivity only through AppPreferences: every pause
 * sets loginPaused, back and home set loginLeft, and a signedIn flag seen after a page finishes is
 * cleared before the main screen opens.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import ca.ivari.ivarimarketing.R;

import com.alvavex.svenbenny.mibkit.utils.AppPreferences;
import com.alvavex.svenbenny.mibkit.utils.LoginWebViewClient;
import com.alvavex.svenbenny.mibkit.utils.UrlHelper;

import java.util.HashMap;

/**
 * Full-window web page for initial_page. It moves on to WhiteLabelActivity once isSignedIn() is
 * true after a page finishes loading.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AlvaVexLoginActivity extends Activity {
    private WebView webView;
    private AppPreferences prefs;
    private UrlProvider urlProvider;
    private String initialUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AppPreferences(getApplicationContext());
        urlProvider = new UrlProvider(getApplicationContext());

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("brand_id", getResources().getString(R.string.brand_id));
        params.put("hardware_id", prefs.getHardwareId());
        // "initial_page" is appended directly to urlProvider.getServerUrl(). A base of "host/api/"
        // gives "host/api/initial_page", while "host/api" gives "host/apiinitial_page".
        initialUrl = UrlHelper.appendParams(urlProvider.getServerUrl() + "initial_page", params);

        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(android.R.style.Theme_DeviceDefault);

        setTitle(null);
        setFinishOnTouchOutside(true);
        setContentView(R.layout.login_dialog);

        webView = findViewById(R.id.login_dialog_webview);
        final ProgressBar loadingProgress = findViewById(R.id.login_dialog_loading_progress);

        webView.setWebViewClient(new LoginWebViewClient(this, 0) {
            // pageState starts at 0 and records whether the last event was a page start (1) or a
            // URL override (2).
            private final int startedState = 1;
            private final int overrideState = 2;
            private int pageState;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageState = startedState;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                pageState = overrideState;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar is hidden only when nothing overrode the load after the page
                // started. For example, a start followed by an override leaves pageState at 2, and
                // the bar stays visible.
                if (pageState == startedState) {
                    loadingProgress.setVisibility(View.GONE);
                }

                // Continue to the main screen once the stored flag is set.
                if (prefs.isSignedIn()) {
                    // Clearing the flag first means a later visit to this screen loads the page
                    // instead of passing straight through. finish keeps the login page out of the
                    // back stack behind the main screen.
                    prefs.setSignedIn(false);
                    Intent intent = new Intent(AlvaVexLoginActivity.this, WhiteLabelActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A page that asks for a full-screen custom view closes this screen and opens
                // initialUrl, not the current page, with ACTION_VIEW in whatever app handles it.
                finish();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(initialUrl)));
            }
        });

        WebSettings settings = webView.getSettings();
        if (getResources().getBoolean(R.bool.override_zoom_in_web_activity)) {
            // When the resource flag asks for it, the page starts at 100 percent scale and is laid
            // out on a wide viewport, zoomed out to fit.
            webView.setInitialScale(100);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // Do not display default zoom controls
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);

        settings.setDomStorageEnabled(true);

        // A recreated activity restores the history saved in onSaveInstanceState instead of
        // reloading initialUrl.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(initialUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home and back both call setLoginLeft(true). AlvaVexHomeActivity.onResume reads
                // this value and finishes instead of reopening a screen.
                prefs.setLoginLeft(true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed has finished this activity, and still before the home
        // screen resumes and reads the flag.
        prefs.setLoginLeft(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied on each start so the window fills the screen in both dimensions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        // Set on every pause, including when this screen finishes after sign-in;
        // AlvaVexHomeActivity.onResume reads it to open the next screen again.
        prefs.setLoginPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources; it must not be used after this.
        webView.destroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }
}
