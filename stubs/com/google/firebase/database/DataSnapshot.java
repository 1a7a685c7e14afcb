// Stand-in for Firebase Realtime Database's DataSnapshot: a copy of the value at one path.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public boolean hasChild(@NonNull String path) {
        return child(path).exists();
    }

    public DataSnapshot child(@NonNull String path) {
        List<String> segments = DatabaseReference.split(path);
        Object node = value;
        for (String segment : segments) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return new DataSnapshot(node);
    }

    /** String, Long, Double, Boolean, Map of String to Object, or null. */
    @Nullable
    public Object getValue() {
        return value;
    }
}
