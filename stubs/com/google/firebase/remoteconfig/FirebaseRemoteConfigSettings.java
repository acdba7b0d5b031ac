/*
 * Stand-in for Firebase Remote Config's settings class, which the registry doesn't serve; see
 * FirebaseRemoteConfig. Only the default settings are built, so it holds nothing.
 */

package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
