// Stand-in for Firebase Storage's FirebaseStorage: files are kept in a folder of the app's files
// dir instead of a bucket.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    private static final String FOLDER = "firebase_storage_standin";
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** Folder holding the stored files of the running application. */
    static File folder() {
        return new File(FirebaseApp.getInstance().getApplicationContext().getFilesDir(), FOLDER);
    }
}
