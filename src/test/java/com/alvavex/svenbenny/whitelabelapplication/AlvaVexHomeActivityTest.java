/*
 * Runs the launch screen under Robolectric against the stub server and checks where it goes next.
 * It expects a progress dialog during the fetch, then the login screen, or the main screen when a
 * token is stored. It also expects a toast when the fetch fails and no binding when there is no
 * network.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;

import ca.ivari.ivarimarketing.R;

import com.alvavex.svenbenny.mibkit.utils.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher run from the app's start, against the stub server; also the README's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AlvaVexHomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestHost host = new TestHost();

    /**
     * setup() takes the activity through create, start and resume.
     */
    private AlvaVexHomeActivity launch() {
        return Robolectric.buildActivity(AlvaVexHomeActivity.class).setup().get();
    }

    private String awaitNextScreen() throws InterruptedException {
        // peek leaves the started intent queued until it appears. Meanwhile await runs the main
        // looper, which delivers the fetch result.
        TestHost.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchFetchesConfigAndOpensLoginScreen() throws Exception {
        AlvaVexHomeActivity home = launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        assertEquals(AlvaVexLoginActivity.class.getName(), awaitNextScreen());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, home.getRequestedOrientation());
    }

    @Test
    public void launchWithStoredTokenOpensMainScreen() throws Exception {
        // Robolectric gives each test a fresh application, so this token is not present in the
        // other tests.
        new AppPreferences(app).setLoginToken("token-1");
        launch();
        assertEquals(WhiteLabelActivity.class.getName(), awaitNextScreen());

        // The service now holds the config: a second launch goes on without a fetch.
        host.stopServer();
        // This launch gets the same binder TestHost registered once, so its provider already holds
        // the config.
        launch();
        // This is read without waiting, because with the config already held, the next screen was
        // started during setup.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WhiteLabelActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedFetchShowsToastAndStays() throws Exception {
        // With the server down, the fetch cannot connect and the provider reports null.
        host.stopServer();
        launch();

        TestHost.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.unable_to_fetch_appconfig)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noNetworkBindsNothing() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, NetworkUtils.isConnected reports false.
        shadowOf(manager).setActiveNetworkInfo(null);
        launch();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Nothing was bound, so no fetch could run and no screen follows.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
