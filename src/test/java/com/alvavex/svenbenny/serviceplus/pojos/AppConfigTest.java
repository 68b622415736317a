/*
 * Checks AppConfig's getters on JSON parsed with Gson. Absent sections give null or false, live
 * windows come back as copies, and the subscription state is matched exactly.
 */
package com.alvavex.svenbenny.serviceplus.pojos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.List;

/**
 * AppConfig's rules, on JSON read by Gson as FulfillmentService reads the server's answer.
 */
public class AppConfigTest {
    private static AppConfig read(String json) {
        // Single quotes become double quotes so the JSON can be written inside Java strings. Any
        // apostrophe inside a value would be changed as well.
        return new Gson().fromJson(json.replace('\'', '"'), AppConfig.class);
    }

    @Test
    public void liveWindowsAreNullWhenAbsentAndCopiesKeepTheirTag() {
        // A missing live_windows key gives null, not an empty list. This is the case
        // WhiteLabelActivity skips.
        assertNull(read("{}").getLiveWindowData());

        AppConfig config = read("{'live_windows': [{'name': 'News', 'tag_name': 'Promo'}]}");
        List<AppConfig.LiveWindow> windows = config.getLiveWindowData();
        assertEquals(1, windows.size());
        AppConfig.LiveWindow window = windows.get(0);
        assertEquals("News", window.getLiveWindowName());
        assertEquals("Promo", window.getLiveWindowTag());

        // Changing the returned window leaves the config's own window unchanged, which shows the
        // getter hands out copies.
        window.setLiveWindowName("Changed");
        assertEquals("News", config.getLiveWindowData().get(0).getLiveWindowName());
    }

    @Test
    public void subscriptionApiIsDisabledOnlyByExactlyInactive() {
        assertFalse(read("{'subscription_api': {'state': 'inactive'}}").isSubscriptionApiEnabled());
        // The match is case-sensitive, so an upper-case state leaves the API enabled.
        assertTrue(read("{'subscription_api': {'state': 'INACTIVE'}}").isSubscriptionApiEnabled());
    }

    @Test
    public void integrationKeysAreNullWhenTheirSectionIsAbsent() {
        AppConfig config = read("{'integrations': {'google': {'key': 'G-1'}, 'fiksu': {}},"
                + " 'advertisement': {'admarvel': {'partner_id': 'P-1'}}}");
        assertEquals("G-1", config.getGoogleAnalyticsKey());
        assertNull(config.getLocalyticsKey());
        assertNull(config.getOmnitureKey());
        assertNull(config.getFlurryKey());
        assertEquals("P-1", config.getAdMarvelPartnerId());
        assertNull(config.getAdColonyAppId());
        // Fiksu is enabled when its section is present, even if empty, and disabled when the
        // section is absent.
        assertTrue(config.isFiksuEnabled());
        assertFalse(read("{'integrations': {}}").isFiksuEnabled());
    }
}
