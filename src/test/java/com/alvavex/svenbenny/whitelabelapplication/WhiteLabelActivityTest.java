/*
 * Opens the main screen with TestHost's service and the stub server. It checks the list built from
 * the fetched config, then the browser button.
 */
package com.alvavex.svenbenny.whitelabelapplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.ivari.ivarimarketing.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WhiteLabelActivityTest {
    @Rule
    public final TestHost host = new TestHost();

    @Test
    public void listsFetchedLiveWindows() throws Exception {
        // setup() runs onCreate, which binds the service. Since no config is held yet, a fetch
        // starts.
        WhiteLabelActivity main = Robolectric.buildActivity(WhiteLabelActivity.class).setup().get();
        LinearLayout list = main.findViewById(R.id.live_windows);
        // The fetch runs off the main thread: wait until its answer has reached the screen.
        TestHost.await(() -> list.getChildCount() > 0);

        // There are five children: the first window adds a name, a WebView and a button, and the
        // second adds only a name and a WebView.
        assertEquals(5, list.getChildCount());
        assertEquals("Markets today", ((TextView) list.getChildAt(0)).getText().toString());
        WebView markets = (WebView) list.getChildAt(1);
        assertEquals("http://localhost:8080/live/markets", shadowOf(markets).getLastLoadedUrl());
        // Sizes are scaled by density, and Robolectric's default density of 1.0 leaves the
        // configured numbers unchanged as pixels.
        assertEquals(320, markets.getLayoutParams().width);
        assertEquals(180, markets.getLayoutParams().height);
        Button button = (Button) list.getChildAt(2);
        assertEquals("Team news", ((TextView) list.getChildAt(3)).getText().toString());
        assertEquals("http://localhost:8080/live/news", shadowOf((WebView) list.getChildAt(4)).getLastLoadedUrl());

        // The button follows the first window's WebView, so it opens the first window's URL.
        button.performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost:8080/live/markets", browser.getDataString());
    }
}
