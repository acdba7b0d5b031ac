/*
 * Application base class that stores itself as the shared instance and starts four separate
 * one-second polling loops, each on its own Handler. Each loop waits until a CommonAdsUtility
 * setting is filled in: the open-ad ID, the AdMob interstitial list, the Facebook interstitial ID
 * or the IronSource app ID. It then creates the AppOpenManager or starts the matching preload if
 * show_ads_current is set. The static getInstance and hasNetwork read the instance stored in
 * onCreate.
 */
package com.norberia.AdsCalling;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

public class GlobMastApp extends Application {
    Handler handler;
    Handler handlepopup;
    Handler handlepopupFAN;
    Handler handlepopupIRON;
    AppOpenManager appOpenManager;

    /**
     * Returns the instance stored by onCreate, or null before onCreate has run.
     */
    synchronized public static GlobMastApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {

            mInstance = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Handlers created here use the main Looper, because Application.onCreate runs on the main
        // thread, so every run() below executes on the UI thread.
        handler = new Handler();
        handlepopup = new Handler();
        handlepopupFAN = new Handler();
        handlepopupIRON = new Handler();
        startinitfullscreenpreload();
        startfullFANpreload();
        startinitopenads();
        startfullIRNSpreload();

    }

    public void startinitopenads() {
        handler.postDelayed(new Runnable() {
            public void run() {
                // The else branch reschedules until the ID is non-empty. If the ID is set but
                // show_ads_current is false, neither branch posts again, so polling ends without
                // creating AppOpenManager.
                if (CommonAdsUtility.admob_openAds_ID != null && !CommonAdsUtility.admob_openAds_ID.equals("")) {
                    if (CommonAdsUtility.show_ads_current) {
                        appOpenManager = new AppOpenManager(GlobMastApp.this);
                        // Each run posts at most one new runnable, so at most one copy is pending;
                        // removeCallbacks clears any queued copy of this instance.
                        handler.removeCallbacks(this);
                    }
                } else {
                    startinitopenads();
                }
            }
        }, 1000);
    }

    public void startinitfullscreenpreload() {
        handlepopup.postDelayed(new Runnable() {
            public void run() {
                // A null list and an empty list (size() <= 0) both count as not ready and trigger
                // another poll one second later.
                if (CommonAdsUtility.list_admobinstrial == null || CommonAdsUtility.list_admobinstrial.size() <= 0) {
                    startinitfullscreenpreload();
                } else {
                    if (CommonAdsUtility.show_ads_current) {
                        CommonAdsUtility.PreLoad_FullScreen_admob(GlobMastApp.this);
                        handlepopup.removeCallbacks(this);
                    }
                }
            }
        }, 1000);
    }

    public void startfullFANpreload() {
        handlepopupFAN.postDelayed(new Runnable() {
            public void run() {

                Log.e("callingfbironsourve", "run fb one");

                // A null or empty Facebook ID reschedules; once it is set, the preload runs only
                // while show_ads_current is true.
                if (CommonAdsUtility.Facebookinstrial_id == null || CommonAdsUtility.Facebookinstrial_id.equals("")) {
                    Log.e("callingfbironsourve", "run fb four");
                    startfullFANpreload();
                } else {
                    Log.e("callingfbironsourve", "run fb two");

                    if (CommonAdsUtility.show_ads_current) {
                        CommonAdsUtility.PreLoad_FullScreen_FAN(GlobMastApp.this);
                        handlepopupFAN.removeCallbacks(this);
                    }
                }
            }
        }, 1000);
    }

    public void startfullIRNSpreload() {
        handlepopupIRON.postDelayed(new Runnable() {
            public void run() {

                Log.e("callingironsourve", "run one");

                if (CommonAdsUtility.IronSourceAPP_id == null || CommonAdsUtility.IronSourceAPP_id.equals("")) {
                    Log.e("callingironsourve", "run four");

                    startfullIRNSpreload();
                } else {
                    Log.e("callingironsourve", "run two");

                    if (CommonAdsUtility.show_ads_current) {
                        // Here the callbacks are removed before the preload rather than after it;
                        // with only one runnable pending, either order leaves nothing queued.
                        handlepopupIRON.removeCallbacks(this);
                        CommonAdsUtility.PreLoad_IrsFullScrenn(GlobMastApp.this);
                    }
                }
            }
        }, 1000);
    }

    /**
     * Static shortcut to checkIfHasNetwork on the stored instance, so callers need no Context.
     */
    public static boolean hasNetwork() {
        return mInstance.checkIfHasNetwork();
    }

    public boolean checkIfHasNetwork() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; the null check turns that
        // into false before isConnected is read.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return null != activeNetwork
                && activeNetwork.isConnected();
    }

    /**
     * Assigned in onCreate; read by getInstance and hasNetwork.
     */
    private static GlobMastApp mInstance;


}
