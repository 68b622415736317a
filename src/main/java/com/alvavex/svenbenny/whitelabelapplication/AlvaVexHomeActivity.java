/*
 * Runs the launch screen. It shows a spinner with the orientation locked and binds to
 * FulfillmentService when the device is online. Once that service's AppConfigProvider has a
 * config, it routes to the login page or the main screen; offline, it only dismisses the spinner
 * and binds nothing. Flags in AppPreferences connect it to AlvaVexLoginActivity: loginPaused
 * brings the routing back after the login screen pauses, and loginLeft makes this screen finish
 * after the user leaves login.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import ca.ivari.ivarimarketing.R;

import com.alvavex.svenbenny.applib.f.NetworkUtils;
import com.alvavex.svenbenny.mibkit.utils.AppPreferences;
import com.alvavex.svenbenny.serviceplus.AppConfigProvider;
import com.alvavex.svenbenny.serviceplus.FulfillmentService;
import com.alvavex.svenbenny.serviceplus.pojos.AppConfig;

public class AlvaVexHomeActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Set from the return value of bindService and again in onServiceConnected, and cleared only
     * on disconnect; onDestroy uses it to decide whether to unbind.
     */
    boolean isBound;
    private FulfillmentService.FulfillmentBinder fulfillmentBinder;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            fulfillmentBinder = (FulfillmentService.FulfillmentBinder) binder;
            isBound = true;
            // When hasAppConfig() is true it proceeds straight away. Otherwise it registers a
            // listener with requestAppConfig() and waits.
            if (fulfillmentBinder.getAppConfigProvider().hasAppConfig()) {
                dismissLaunchingDialog();
                openNextScreen();
            } else {
                fulfillmentBinder.getAppConfigProvider().requestAppConfig(new AppConfigProvider.Listener() {
                    @Override
                    public void onAppConfig(AppConfig appConfig) {
                        // The listener removes itself before acting, so one delivered config
                        // triggers at most one dismissal and one navigation.
                        fulfillmentBinder.getAppConfigProvider().removeListener(this);
                        // A null config means none could be fetched. The spinner goes away and a
                        // toast shows, but no next screen opens and this screen stays up.
                        if (appConfig == null) {
                            dismissLaunchingDialog();
                            Toast.makeText(getApplicationContext(), R.string.unable_to_fetch_appconfig, Toast.LENGTH_LONG).show();
                        } else {
                            dismissLaunchingDialog();
                            openNextScreen();
                        }
                    }
                });
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            fulfillmentBinder = null;
            isBound = false;
        }
    };
    private ProgressDialog progressDialog;
    private AppPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLaunchingDialog();
        prefs = new AppPreferences(getApplicationContext());
        // Cleared here so a loginPaused value left from an earlier run does not make the first
        // onResume, which follows onCreate, open the next screen before the config is ready.
        prefs.setLoginPaused(false);

        if (NetworkUtils.isConnected(this)) {
            Intent serviceIntent = new Intent(getApplicationContext(), FulfillmentService.class);
            isBound = bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            // With no network nothing is bound and nothing opens; only the spinner is removed.
            dismissLaunchingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login screen calls setLoginLeft(true) on back and home. Because openNextScreen never
        // finishes this activity, it resumes here, clears the value and finishes.
        if (prefs.isLoginLeft()) {
            prefs.setLoginLeft(false);
            finish();
        } else if (prefs.isLoginPaused()) {
            prefs.setLoginPaused(false);
            openNextScreen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isBound is set when bindService succeeds, so a screen destroyed before the connection
        // arrives unbinds as well.
        if (isBound) {
            unbindService(serviceConnection);
        }
        // Reset so a loginLeft value set during this run cannot make a later launch finish in its
        // first onResume.
        prefs.setLoginLeft(false);
    }

    public void showLaunchingDialog() {
        setOrientationForDisplay();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Launching...");
        // Touches outside do not dismiss the spinner; it is closed through dismissLaunchingDialog.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissLaunchingDialog() {
        // Unlocks the orientation only when a dialog that is showing gets dismissed; calling this
        // again after dismissal does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            unlockOrientation();
        }
    }

    private void setOrientationForDisplay() {
        int currentOrientation = getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including undefined, locks to landscape.
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void unlockOrientation() {
        // Hands the orientation back to the device sensor after the lock set in
        // showLaunchingDialog.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    private void openNextScreen() {
        // With the initial page disabled the user always goes to WhiteLabelActivity. With it
        // enabled, the login screen opens only when getLoginToken() is null or empty.
        if (getResources().getBoolean(R.bool.app_enable_initial_page)) {
            if (prefs.getLoginToken() != null && prefs.getLoginToken().length() > 0) {
                startActivity(new Intent(this, WhiteLabelActivity.class));
            } else {
                startActivity(new Intent(this, AlvaVexLoginActivity.class));
            }
        } else {
            startActivity(new Intent(this, WhiteLabelActivity.class));
        }
    }
}
