/*
 * Splash screen built on the ads library's splash base class, which it gives a layout, a parent
 * view, a config endpoint and a callback. The callback starts a chain. It copies stored
 * preferences into Utils static flags, clears the notification count list, fetches Firebase Remote
 * Config, and then loads the installed app list in the background. Only when that list arrives
 * does it open StartApp_Activity and finish. Each step starts only from the previous step's
 * success callback.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norberia.AdsCalling.GlobSplashActivity;
import com.norberia.AdsCalling.PrefStorageManager;
import com.zenvarix.ioslauncher.iphonelauncher.async.GetAppListAsync;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppInterface;
import com.zenvarix.ioslauncher.iphonelauncher.utils.FirebaseConfig;
import com.zenvarix.ioslauncher.iphonelauncher.utils.PreferManager;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.List;

public class SplashActivity extends GlobSplashActivity {


PrefStorageManager pref;
    public PreferManager preferManager;

    @Override
    protected View setParentView() {
        return findViewById(R.id.splash_ll);

    }

    @Override
    protected GlobSplashActivity.callingbacktointent setParentcallnext() {
        return new callingbacktointent() {
            @Override
            public void callgetdataback() {
                // Entry point of the app's own startup chain, reached only through the base class
                // calling this callback.
                initFirebaseRemoteConfig();

            }
        };
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    protected String setParentUrl() {
        return "https://config.example/api/apiManageNew";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDefaultValues dereferences this field, so the base class's callback must arrive after
        // this assignment.
        preferManager = new PreferManager(this);

    }

    private void initFirebaseRemoteConfig() {
        // Copies the preference values into Utils statics before the remote fetch, so later
        // screens read them from Utils.
        getDefaultValues();
        Utils.arrNotificationMainCountList.clear();
        new FirebaseConfig().fetchNewApiKeys(this, new AppInterface.OnFirebaseRemoteConfigSuccessful() {
            @Override
            public void onFirebaseRemoteConfigSuccessful() {
                // Only a success callback is supplied, so nothing here moves on to the app list if
                // the fetch does not report success.
                fetchAppList();

            }
        });
    }

    public void fetchAppList() {
        try {
            new GetAppListAsync(SplashActivity.this, new AppInterface.OnAppListFetchInterface() {
                @Override
                public void onAppListFetch(List<AppInfo> appInfoList) {
                    // The fetched list is not used here; only its arrival triggers navigation.
                    moveToLockScreen();
                }
            }).execute();
        } catch (Exception e) {
            // Catches failures while creating or starting the task, which then leaves the splash
            // without navigating.
            e.printStackTrace();
        }

    }

    private void getDefaultValues() {
        Utils.isNotificationPanelEnabled = preferManager.isNotificationPanelEnabled();
        Utils.isControlCenterEnabled = preferManager.isControlCenterPanelEnabled();
        Utils.is12HTimeFormat = preferManager.is12HTimeFormat();
        Utils.isBatteryPercentShow = preferManager.isShowBatteryPer();
    }

    public void moveToLockScreen() {

        startActivity(new Intent(SplashActivity.this, StartApp_Activity.class));
        // Finishing removes the splash, so back from the next screen does not return here.
        finish();
    }

}
