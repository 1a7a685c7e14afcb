// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the local value tree.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {

    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = Collections.unmodifiableList(path);
    }

    static List<String> split(String pathString) {
        List<String> segments = new ArrayList<>();
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    public DatabaseReference child(@NonNull String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(split(pathString));
        return new DatabaseReference(childPath);
    }

    public void keepSynced(boolean keepSynced) {
        // Every path of the local tree is always available.
    }

    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        LocalStore.addListener(path, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        LocalStore.readOnce(path, listener);
    }

    /**
     * Detaches it at every path, not just this one as Firebase does.
     */
    public void removeEventListener(@NonNull ValueEventListener listener) {
        LocalStore.removeListener(listener);
    }

    /**
     * The task is already done; Firebase completes it when the server confirms.
     */
    public Task<Void> setValue(Object value) {
        LocalStore.write(path, value);
        return Tasks.forResult(null);
    }
}
