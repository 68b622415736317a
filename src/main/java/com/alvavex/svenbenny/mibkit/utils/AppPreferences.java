/*
 * Wraps one private SharedPreferences file that holds the login flags, the login token and a
 * per-install id. Every instance opens the same file by name, so a value set through one instance
 * can be read through another, as LoginWebViewClient and the tests do. Setters write with apply(),
 * so the new value can be read at once while the disk write finishes later.
 */
package com.alvavex.svenbenny.mibkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's stored values, kept in SharedPreferences.
 */
public class AppPreferences {
    private static final String PREFS_NAME = "mibkit_prefs";
    private static final String LOGIN_LEFT = "login_left";
    private static final String LOGIN_TOKEN = "login_token";
    private static final String SIGNED_IN = "signed_in";
    private static final String LOGIN_PAUSED = "login_paused";
    private static final String HARDWARE_ID = "hardware_id";

    private final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True when the login screen was left by back or home.
     */
    public boolean isLoginLeft() {
        return prefs.getBoolean(LOGIN_LEFT, false);
    }

    public void setLoginLeft(boolean loginLeft) {
        // A false flag is stored as false rather than removed, so it reads the same as the
        // default.
        prefs.edit().putBoolean(LOGIN_LEFT, loginLeft).apply();
    }

    /**
     * The stored login token, or null when none is stored.
     */
    public String getLoginToken() {
        return prefs.getString(LOGIN_TOKEN, null);
    }

    public void setLoginToken(String loginToken) {
        prefs.edit().putString(LOGIN_TOKEN, loginToken).apply();
    }

    /**
     * True once the sign-in page has handed over a login token.
     */
    public boolean isSignedIn() {
        return prefs.getBoolean(SIGNED_IN, false);
    }

    public void setSignedIn(boolean signedIn) {
        prefs.edit().putBoolean(SIGNED_IN, signedIn).apply();
    }

    /**
     * True when the login screen was paused.
     */
    public boolean isLoginPaused() {
        return prefs.getBoolean(LOGIN_PAUSED, false);
    }

    public void setLoginPaused(boolean loginPaused) {
        prefs.edit().putBoolean(LOGIN_PAUSED, loginPaused).apply();
    }

    /**
     * An id made on the first call for this install and kept from then on.
     */
    public String getHardwareId() {
        String id = prefs.getString(HARDWARE_ID, null);
        if (id == null) {
            // This is a random UUID and is not read from the device. It is stored so that later
            // calls, including those in later runs, return the same string.
            id = UUID.randomUUID().toString();
            prefs.edit().putString(HARDWARE_ID, id).apply();
        }
        return id;
    }
}
