// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings: how often a fetch may reach the server
// (nothing is fetched here, so the interval is taken and has no effect).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
