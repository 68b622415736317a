/*
 * Drives the login screen from a real launch: the launch screen runs until it starts the login
 * screen, which is then built from that intent. The tests check the initial page URL and how it is
 * restored when the screen is recreated. They also check that the token page opens the main
 * screen, and how the launch screen reacts when the login screen is paused or left by back.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ca.ivari.ivarimarketing.R;

import com.alvavex.svenbenny.mibkit.utils.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AlvaVexLoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final TestHost host = new TestHost();

    /** The launcher run until it opens the login screen, which is then built from its intent. */
    private ActivityController<AlvaVexLoginActivity> launchToLogin(ActivityController<AlvaVexHomeActivity> home)
            throws InterruptedException {
        home.setup();
        TestHost.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AlvaVexLoginActivity.class.getName(), next.getComponent().getClassName());
        // Building from the started intent passes on whatever extras the launch screen put in it.
        return Robolectric.buildActivity(AlvaVexLoginActivity.class, next).setup();
    }

    private static WebView webView(AlvaVexLoginActivity login) {
        return login.findViewById(R.id.login_dialog_webview);
    }

    @Test
    public void loadsInitialPageAndRestoresItWhenRecreated() throws Exception {
        ActivityController<AlvaVexLoginActivity> login =
                launchToLogin(Robolectric.buildActivity(AlvaVexHomeActivity.class));

        Uri url = Uri.parse(shadowOf(webView(login.get())).getLastLoadedUrl());
        // clearQuery strips the parameters so the base and path can be compared alone; the
        // parameters are checked next.
        assertEquals("http://localhost:8080/initial_page", url.buildUpon().clearQuery().toString());
        assertEquals(app.getString(R.string.brand_id), url.getQueryParameter("brand_id"));
        // The id is made on first use and then stored, so this call returns the same id the login
        // screen sent.
        assertEquals(new AppPreferences(app).getHardwareId(), url.getQueryParameter("hardware_id"));

        // A page the user went on to, in the WebView's history (Robolectric keeps it only when told).
        String visited = "http://localhost:8080/sign_in?user=someone";
        shadowOf(webView(login.get())).pushEntryToHistory(visited);
        // recreate() saves and restores the instance state, and afterwards the WebView shows the
        // visited page rather than the initial one.
        login.recreate();
        assertEquals(visited, webView(login.get()).getUrl());
    }

    @Test
    public void tokenUrlThenFinishedPageOpensMainScreen() throws Exception {
        AlvaVexLoginActivity login = launchToLogin(Robolectric.buildActivity(AlvaVexHomeActivity.class)).get();
        WebView webView = webView(login);
        // These are the client callbacks the login screen installed. The test calls them by hand,
        // because Robolectric's WebView loads no pages.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View progress = login.findViewById(R.id.login_dialog_loading_progress);

        client.onPageStarted(webView, "http://localhost:8080/initial_page", null);
        client.onPageFinished(webView, "http://localhost:8080/initial_page");
        // A page without a token only hides the progress view and starts no screen.
        assertEquals(View.GONE, progress.getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        String signedIn = "http://localhost:8080/signed_in?user_token=abc-123";
        // The client lets the WebView load the token URL rather than stopping it.
        assertFalse(client.shouldOverrideUrlLoading(webView, signedIn));
        // Finishing the token page opens the main screen and finishes the login screen.
        client.onPageFinished(webView, signedIn);

        assertEquals(WhiteLabelActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        AppPreferences prefs = new AppPreferences(app);
        assertEquals("abc-123", prefs.getLoginToken());
        // The token stays stored, while the signed-in flag reads false once the main screen has
        // been opened.
        assertFalse(prefs.isSignedIn());
    }

    @Test
    public void leavingLoginResumesLaunchScreen() throws Exception {
        ActivityController<AlvaVexHomeActivity> home = Robolectric.buildActivity(AlvaVexHomeActivity.class);
        ActivityController<AlvaVexLoginActivity> login = launchToLogin(home);

        // Paused, the login screen is opened again when the launch screen resumes.
        home.pause();
        login.pause();
        home.resume();
        assertEquals(AlvaVexLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.get().isFinishing());

        // Left by back, the launch screen finishes.
        home.pause();
        login.resume();
        // After back on the login screen, the launch screen's next resume finishes it and starts
        // nothing.
        login.get().onBackPressed();
        home.resume();
        assertTrue(home.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
