// Stand-in for Firebase Realtime Database's ServerValue: TIMESTAMP becomes the current time in
// milliseconds when it is written (see LocalStore.normalize).
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {
    }
}
