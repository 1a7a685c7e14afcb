// Stand-in for Firebase Realtime Database's FirebaseDatabase: entry point to the local value tree
// (see LocalStore); there is no server, so persistence settings change nothing.
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public void setPersistenceEnabled(boolean isEnabled) {
        // The local tree is always saved to the files dir.
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }
}
