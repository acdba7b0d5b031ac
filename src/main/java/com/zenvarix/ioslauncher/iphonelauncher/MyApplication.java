/*
 * Subclass of GlobMastApp that keeps its own static instance, adds Firebase setup after the
 * parent's ad setup, and stops the notification service on termination.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import com.norberia.AdsCalling.GlobMastApp;
import com.google.firebase.FirebaseApp;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

public class MyApplication extends GlobMastApp {
    private static MyApplication sInstance;

    @Override
    public void onCreate() {
        // Set before super.onCreate, so getInstance already returns non-null while the parent's
        // setup runs.
        sInstance = this;
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }

    public static MyApplication getInstance() {
        return (sInstance);
    }

    @Override
    public void onTerminate() {
        Utils.stopNotificationService(getApplicationContext());
        sInstance = null;
        super.onTerminate();
    }
}
