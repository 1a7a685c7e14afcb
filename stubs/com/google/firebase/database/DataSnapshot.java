// Stand-in for Firebase Realtime Database's DataSnapshot: a copy of the value at one path.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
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
        return new DataSnapshot(segments.isEmpty() ? key : segments.get(segments.size() - 1), node);
    }

    /** String, Long, Double, Boolean, Map of String to Object, or null. */
    @Nullable
    public Object getValue() {
        return value;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getValue(@NonNull Class<T> valueType) {
        if (value == null || valueType.isInstance(value)) {
            return (T) value;
        }
        if (valueType == String.class) {
            return (T) String.valueOf(value);
        }
        Number number = value instanceof Number ? (Number) value : Double.valueOf(String.valueOf(value));
        if (valueType == Long.class || valueType == long.class) {
            return (T) Long.valueOf(number.longValue());
        }
        if (valueType == Integer.class || valueType == int.class) {
            return (T) Integer.valueOf(number.intValue());
        }
        if (valueType == Double.class || valueType == double.class) {
            return (T) Double.valueOf(number.doubleValue());
        }
        if (valueType == Float.class || valueType == float.class) {
            return (T) Float.valueOf(number.floatValue());
        }
        throw new DatabaseException("Can't convert " + value.getClass().getName() + " to " + valueType.getName());
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot(String.valueOf(entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    @Nullable
    public String getKey() {
        return key;
    }
}
