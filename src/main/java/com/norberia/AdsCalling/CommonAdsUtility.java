package com.norberia.AdsCalling;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Stands in for the ad networks (AdMob, Facebook Audience Network, IronSource), none of which is
 * here: the ad IDs stay empty and show_ads_current stays false, the preloads load nothing and
 * interstitialAdShow shows nothing and calls position() back at once.
 */
public class CommonAdsUtility {

    // The ad IDs would come from the ad service's configuration; with none they stay empty, so
    // GlobMastApp's pollers keep waiting.
    public static String admob_openAds_ID = "";
    public static boolean show_ads_current = false;
    public static ArrayList<String> list_admobinstrial = new ArrayList<>();
    public static String Facebookinstrial_id = "";
    public static String IronSourceAPP_id = "";
    public static int call_back_from = 0;

    // The ad service's configuration would hold the privacy page; here the system property
    // "ads.privacy_url" gives it, read once when the class loads, and it is "" without one.
    public static String privacy_url = System.getProperty("ads.privacy_url", "");

    public CommonAdsUtility(Activity activity) {
    }

    public static void PreLoad_FullScreen_admob(Context context) {
        // No AdMob here: nothing to load.
    }

    public static void PreLoad_FullScreen_FAN(Context context) {
        // No Facebook Audience Network here: nothing to load.
    }

    public static void PreLoad_IrsFullScrenn(Context context) {
        // No IronSource here: nothing to load.
    }

    /**
     * No ad is shown; the callback runs at once, on the caller's thread.
     */
    public void interstitialAdShow(AfterInterstitialCallBack afterInterstitialCallBack) {
        afterInterstitialCallBack.position();
    }
}
