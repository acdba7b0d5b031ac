/*
 * Shows a full-screen interstitial from an Activity, then runs the caller's Ads_return through an
 * AfterInterstitialCallBack bridge.
 */
package com.norberia.AdsCalling;

import android.app.Activity;
import android.content.Context;

public class FullScreenAdsView {
    static CommonAdsUtility oCommonAdsUtility;

    public static void setFullscreenAds(Context ct, callbackFull ocallbackFull) {
        // ct is cast to Activity, so any other Context type throws ClassCastException.
        oCommonAdsUtility = new CommonAdsUtility((Activity) ct);
        oCommonAdsUtility.interstitialAdShow(new AfterInterstitialCallBack() {
            @Override
            public void position() {
                ocallbackFull.Ads_return();
            }
        });
    }

    public interface callbackFull {
        void Ads_return();
    }
}
