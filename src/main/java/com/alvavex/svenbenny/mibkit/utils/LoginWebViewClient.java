/*
 * Parses each URL the sign-in WebView is about to load. When a URL has a non-empty user_token, it
 * writes the token and the signed-in flag to AppPreferences. It never takes over a load, so the
 * token page still shows.
 */
package com.alvavex.svenbenny.mibkit.utils;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of the sign-in page. A URL that carries a user_token keeps that token and sets
 * the signed-in flag; the page loads on either way.
 */
public class LoginWebViewClient extends WebViewClient {
    private final Activity activity;

    public LoginWebViewClient(Activity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Only a hierarchical URI has a query: "about:blank" or "mailto:" would throw.
        String token = uri.isHierarchical() ? uri.getQueryParameter("user_token") : null;
        // A parameter with no value, as in "user_token=", stores nothing.
        if (token != null && token.length() > 0) {
            // This opens the same file as every other AppPreferences, so the token is seen across
            // the app.
            AppPreferences prefs = new AppPreferences(activity.getApplicationContext());
            prefs.setLoginToken(token);
            prefs.setSignedIn(true);
        }
        // Returning false lets the WebView load the URL itself, whether or not it carried a token.
        return false;
    }
}
