/*
 * Holds a read-only view of app settings: feature flags, URL templates, subscription-API state,
 * sharing options, analytics and ad-network keys, and a list of live windows. The values sit in
 * snake_case fields and in private nested holder classes whose fields are public, and no method
 * here assigns them. Each getter reads one field or walks from a top-level holder into a nested
 * one. Getters that go through a holder need that holder to be non-null, and only some of them
 * check the inner object first and return null when it is absent. getLiveWindowData is the one
 * method that builds new objects.
 */
package com.alvavex.svenbenny.serviceplus.pojos;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class AppConfig {
    private boolean progressive_download;
    private boolean test_device;
    /**
     * Read without a null check by every advertising getter, so each of them throws
     * NullPointerException when this is null; only the adcolony and admarvel children are checked.
     */
    private Advertisement advertisement;
    /**
     * Must be non-null, with a non-null state, for every subscription getter; the my-account and
     * promotion getters also need their child objects present.
     */
    private SubscriptionApi subscription_api;
    private Sharing sharing;
    /**
     * Never null-checked itself. The localytics, omniture, flurry and google key getters return
     * null when their child is missing, but the other Localytics and Omniture getters and all
     * TapJoy getters assume the child is present.
     */
    private Integrations integrations;
    private List<LiveWindow> live_windows;
    private String forgotten_password_url;
    private String issue_image_url_template;
    private String subscription_image_url_template;
    private int inclusive_issue_id;
    private int max_issue_request_size;

    /**
     * Returns null, not an empty list, when live_windows is null. Otherwise it returns a new list
     * of the same length and order, with a fresh LiveWindow per entry copied field by field
     * through the setters, so changes to the returned objects leave the stored entries alone. An
     * empty source gives an empty list, and a null element throws NullPointerException when its
     * name is read.
     */
    public List<LiveWindow> getLiveWindowData() {
        List<LiveWindow> liveWindowData = null;
        if (live_windows != null) {
            liveWindowData = new ArrayList<>();
            for (LiveWindow liveWindow : live_windows) {
                LiveWindow newLiveWindow = new LiveWindow();
                newLiveWindow.setLiveWindowName(liveWindow.name);
                newLiveWindow.setLiveWindowWidth(liveWindow.live_window_width);
                newLiveWindow.setLiveWindowHeight(liveWindow.live_window_height);
                newLiveWindow.setLiveWindowUrl(liveWindow.live_url);
                newLiveWindow.setLiveWindowShowExternalBrowserButton(liveWindow.live_show_external_browser_button);
                newLiveWindow.setLiveWindowTag(liveWindow.tag_name);
                liveWindowData.add(newLiveWindow);
            }
        }
        return liveWindowData;
    }

    public boolean isTestDevice() {
        return test_device;
    }

    public int getMaxIssueRequestSize() {
        return max_issue_request_size;
    }

    public String getSubscriptionApiState() {
        return subscription_api.state;
    }

    /**
     * Compares case-sensitively against exactly "inactive". A state of "active", "Inactive" or an
     * empty string counts as enabled, and a null state throws NullPointerException.
     */
    public boolean isSubscriptionApiEnabled() {
        return !subscription_api.state.equals("inactive");
    }

    public boolean isMyAccountViewInitialLaunch() {
        return subscription_api.my_account_view.initial_launch;
    }

    public int getMyAccountViewWidth() {
        return subscription_api.my_account_view.width;
    }

    public int getMyAccountViewHeight() {
        return subscription_api.my_account_view.height;
    }

    public String getMyAccountViewUrl() {
        return subscription_api.my_account_view.url;
    }

    public String getPromotionCode() {
        return subscription_api.promotion.code;
    }

    public String getPromotionMessage() {
        return subscription_api.promotion.message;
    }

    public String getIssueImageUrlTemplate() {
        return issue_image_url_template;
    }

    public String getSubscriptionImageUrlTemplate() {
        return subscription_image_url_template;
    }

    /**
     * Returns null when integrations.localytics is missing; integrations itself must be non-null.
     */
    public String getLocalyticsKey() {
        return (integrations.localytics != null) ? integrations.localytics.key : null;
    }

    /**
     * Unlike getLocalyticsKey, this has no check on localytics, so it throws NullPointerException
     * when that child is absent; the same holds for getLocalyticsPushEnabled.
     */
    public String getLocalyticsSenderId() {
        return integrations.localytics.sender_id;
    }

    public boolean getLocalyticsPushEnabled() {
        return integrations.localytics.enable_push;
    }

    public String getOmnitureKey() {
        return (integrations.omniture != null) ? integrations.omniture.key : null;
    }

    /**
     * Requires integrations.omniture to be present, as getOmnitureTrackingServer does; only
     * getOmnitureKey returns null for a missing child.
     */
    public boolean isOmnitureOfflineReportingEnabled() {
        return integrations.omniture.offline_reporting;
    }

    public String getOmnitureTrackingServer() {
        return integrations.omniture.tracking_server;
    }

    public String getFlurryKey() {
        return (integrations.flurry != null) ? integrations.flurry.key : null;
    }

    public String getGoogleAnalyticsKey() {
        return (integrations.google != null) ? integrations.google.key : null;
    }

    /**
     * Fiksu carries no fields, so its presence alone decides the result: any fiksu object, even an
     * empty one, gives true.
     */
    public boolean isFiksuEnabled() {
        return (integrations.fiksu != null);
    }

    /**
     * All three TapJoy getters read integrations.tapjoy unchecked and need it present.
     */
    public String getTapjoyKey() {
        return integrations.tapjoy.key;
    }

    public String getTapjoySecret() {
        return integrations.tapjoy.secret;
    }

    public String getTapjoyActionId() {
        return integrations.tapjoy.zactionid;
    }

    public boolean isSharingEnabled() {
        return sharing.enabled;
    }

    public boolean isPrintEnabled() {
        return sharing.print_enabled;
    }

    public String getSharingUrl() {
        return sharing.url;
    }

    public String getForgottenPasswordUrl() {
        return forgotten_password_url;
    }

    public int getInclusiveIssueId() {
        return inclusive_issue_id;
    }

    public boolean isProgressiveDownloadAllowed() {
        return progressive_download;
    }

    public String getInterstitialFrequency() {
        return advertisement.interstitial_frequency;
    }

    /**
     * Each AdColony and AdMarvel getter returns null when its network object is missing, but all
     * of them still need advertisement itself to be non-null.
     */
    public String getAdColonyAppId() {
        return (advertisement.adcolony != null) ? advertisement.adcolony.app_id : null;
    }

    public String getAdColonyZoneId() {
        return (advertisement.adcolony != null) ? advertisement.adcolony.zone_id : null;
    }

    public String getAdMarvelPartnerId() {
        return (advertisement.admarvel != null) ? advertisement.admarvel.partner_id : null;
    }

    public String getAdMarvelTabBannerSiteId() {
        return (advertisement.admarvel != null) ? advertisement.admarvel.tab_banner_site_id : null;
    }

    public String getAdMarvelInterstitialSiteId() {
        return (advertisement.admarvel != null) ? advertisement.admarvel.android_interstitial_site_id : null;
    }

    public String getAdMarvelSmartPhoneBannerSiteId() {
        return (advertisement.admarvel != null) ? advertisement.admarvel.mobile_banner_site_id : null;
    }

    private static class MyAccountView {
        public boolean initial_launch;
        public int width;
        public int height;
        public String url;
    }

    private static class Promotion {
        public String code;
        public String message;
    }

    private static class SubscriptionApi {
        public String state;
        public MyAccountView my_account_view;
        public Promotion promotion;
    }

    private static class AdColony {
        public String app_id;
        public String zone_id;
    }

    private static class AdMarvel {
        public String partner_id;
        public String tab_banner_site_id;
        public String android_interstitial_site_id;
        public String mobile_banner_site_id;
    }

    private static class Advertisement {
        public String interstitial_frequency;
        public AdColony adcolony;
        public AdMarvel admarvel;
    }

    private static class Localytics {
        public String key;
        public String sender_id;
        public boolean enable_push;
    }

    private static class Omniture {
        public String key;
        public String tracking_server;
        public boolean offline_reporting;
    }

    private static class Flurry {
        public String key;
    }

    private static class GoogleAnalytics {
        public String key;
    }

    /**
     * Has no fields; only whether an instance exists matters, through isFiksuEnabled.
     */
    private static class Fiksu {
    }

    private static class TapJoy {
        public String key;
        public String zactionid;
        public String secret;
    }

    private static class Integrations {
        public Localytics localytics;
        public Omniture omniture;
        public Flurry flurry;
        public GoogleAnalytics google;
        public Fiksu fiksu;
        public TapJoy tapjoy;
    }

    private static class Sharing {
        public boolean enabled;
        public boolean print_enabled;
        public String url;
    }

    /**
     * The only public nested type, so callers receive these from getLiveWindowData. The public
     * snake_case fields and the getter/setter pairs reach the same six values.
     */
    public static class LiveWindow {
        public String name;
        public int live_window_width;
        public int live_window_height;
        public String live_url;
        public boolean live_show_external_browser_button;
        public String tag_name;

        public LiveWindow() {}

        /**
         * Sets all six fields in one call; the no-argument constructor followed by the setters, as
         * used in getLiveWindowData, gives the same result.
         */
        public LiveWindow(String liveWindowName, int width, int height, String url, boolean showExternalBrowserButton, String tagName) {
            this.name = liveWindowName;
            this.live_window_width = width;
            this.live_window_height = height;
            this.live_url = url;
            this.live_show_external_browser_button = showExternalBrowserButton;
            this.tag_name = tagName;
        }

        public String getLiveWindowName() {
            return name;
        }

        public void setLiveWindowName(String liveWindowName) {
            this.name = liveWindowName;
        }

        public int getLiveWindowWidth() {
            return live_window_width;
        }

        public void setLiveWindowWidth(int liveWindowWidth) {
            this.live_window_width = liveWindowWidth;
        }

        public int getLiveWindowHeight() {
            return live_window_height;
        }

        public void setLiveWindowHeight(int liveWindowHeight) {
            this.live_window_height = liveWindowHeight;
        }

        public String getLiveWindowUrl() {
            return live_url;
        }

        public void setLiveWindowUrl(String liveWindowUrl) {
            this.live_url = liveWindowUrl;
        }

        public boolean getLiveWindowShowExternalBrowserButton() {
            return live_show_external_browser_button;
        }

        public void setLiveWindowShowExternalBrowserButton(boolean liveWindowShowExternalBrowserButton) {
            this.live_show_external_browser_button = liveWindowShowExternalBrowserButton;
        }

        public String getLiveWindowTag() {
            return tag_name;
        }

        public void setLiveWindowTag(String liveWindowTag) {
            this.tag_name = liveWindowTag;
        }
    }

    private boolean isUpToDate = false;
}
