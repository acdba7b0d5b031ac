package com.zenvarix.ioslauncher.iphonelauncher.utils;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Fetches Remote Config, parses the ads list from it, and then notifies the caller.
 */
public class FirebaseConfig {

    long cacheExpiration = 43200;

    private final static String TAG = "FirebaseConfig";

    FirebaseRemoteConfig mFirebaseRemoteConfig;
    FirebaseRemoteConfigSettings configSettings;

    public FirebaseConfig(){
        // Get an instance of the remote config controller
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }

    public void fetchNewApiKeys( Context context , AppInterface.OnFirebaseRemoteConfigSuccessful onFirebaseRemoteConfigSuccessful){

        try {

            // fetch every time, without cache, then activate what was fetched
            final Task<Boolean> fetch = mFirebaseRemoteConfig.fetch(0)
                    .onSuccessTask(unused -> mFirebaseRemoteConfig.activate());

            // The listener runs when the fetch and activation complete, whether they succeeded or
            // failed.
            fetch.addOnCompleteListener(task -> Keys_FirebaseConfig(onFirebaseRemoteConfigSuccessful,  task));

        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * The caller's callback always runs. After a successful fetch the values read are the fetched
     * ones, activated before this runs; after a failed one, the ones already active or the
     * defaults.
     */
    public void Keys_FirebaseConfig(AppInterface.OnFirebaseRemoteConfigSuccessful onFirebaseRemoteConfigSuccessful, Task task){

        String response = mFirebaseRemoteConfig.getString(AppConstants.P_FETCH_ADS_LIST);
        Utils.getAdsListFromJSONObject(response);

        onFirebaseRemoteConfigSuccessful.onFirebaseRemoteConfigSuccessful();
    }

}
