// Stand-in for Firebase Crashlytics: user id and custom keys go to the log; nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(@NonNull String identifier) {
        Log.d(TAG, "user id: " + identifier);
    }

    public void setCustomKey(@NonNull String key, @NonNull String value) {
        Log.d(TAG, "custom key " + key + " = " + value);
    }
}
