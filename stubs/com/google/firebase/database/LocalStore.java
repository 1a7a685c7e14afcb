// Stand-in for the Firebase Realtime Database backend: one tree of values per application, kept in
// memory and saved as JSON in the app's files dir. Value listeners hear the current value at once
// and again after every write that touches their path; they are called on the main thread.
package com.google.firebase.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocalStore {

    private static final String TAG = "FirebaseDatabase";
    private static final String FILE_NAME = "firebase_database_standin.json";

    private static Context boundApplication;
    private static File file;
    private static Map<String, Object> root;
    private static final List<Registration> registrations = new ArrayList<>();

    private LocalStore() {
    }

    /** One listener attached at one path. */
    static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    /** Loads the tree of the running application (once per application). */
    private static void bind() {
        Context application = FirebaseApp.getInstance().getApplicationContext();
        if (application == boundApplication && root != null) {
            return;
        }
        boundApplication = application;
        file = new File(application.getFilesDir(), FILE_NAME);
        registrations.clear();
        root = new LinkedHashMap<>();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                root = fromJson(new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                Log.e(TAG, "Could not read " + file, e);
            }
        }
    }

    private static void save() {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new JSONObject(root).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "Could not write " + file, e);
        }
    }

    static synchronized void write(List<String> path, Object value) {
        bind();
        put(path, normalize(value));
        save();
        notifyChanged(Collections.singletonList(path));
    }

    static synchronized void addListener(List<String> path, ValueEventListener listener) {
        bind();
        Registration registration = new Registration(path, listener);
        registrations.add(registration);
        deliver(registration, copy(nodeAt(path)));
    }

    /** Detaches every registration of this listener. */
    static synchronized void removeListener(ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            if (it.next().listener == listener) {
                it.remove();
            }
        }
    }

    /** Hands the current value at the path to the listener once, without attaching it. */
    static synchronized void readOnce(List<String> path, ValueEventListener listener) {
        bind();
        deliver(new Registration(path, listener), copy(nodeAt(path)));
    }

    /** Tells each listener whose path touches one of the changed paths, once. */
    private static void notifyChanged(List<List<String>> changedPaths) {
        for (Registration registration : new ArrayList<>(registrations)) {
            for (List<String> changedPath : changedPaths) {
                // Fires on every write that touches the path, even if the value stays the same;
                // Firebase raises a value event only when the data changes.
                if (isPrefix(registration.path, changedPath) || isPrefix(changedPath, registration.path)) {
                    deliver(registration, copy(nodeAt(registration.path)));
                    break;
                }
            }
        }
    }

    /**
     * Only onDataChange is ever used; Firebase also calls onCancelled, for example when security
     * rules deny a read.
     */
    private static void deliver(final Registration registration, final Object value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                registration.listener.onDataChange(new DataSnapshot(value));
            }
        });
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static Object nodeAt(List<String> path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    /** Sets (or, for null, removes) the value at path and drops parents left empty. */
    @SuppressWarnings("unchecked")
    private static void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            root = value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
            return;
        }
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < path.size() - 1; i++) {
            parents.add(node);
            Object next = node.get(path.get(i));
            if (!(next instanceof Map)) {
                if (value == null) {
                    return;
                }
                next = new LinkedHashMap<String, Object>();
                node.put(path.get(i), next);
            }
            node = (Map<String, Object>) next;
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                parents.get(i).remove(path.get(i));
                node = parents.get(i);
            }
        } else {
            node.put(last, value);
        }
    }

    /** Turns a value given to setValue into the stored form (Map, String, Long, Double, Boolean). */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) {
                // Uses the device clock; Firebase fills in the server's time.
                return System.currentTimeMillis();
            }
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    // Keys are taken as they are; Firebase rejects a key containing '.', '#', '$',
                    // '[' or ']'.
                    out.put(String.valueOf(entry.getKey()), child);
                }
            }
            return out.isEmpty() ? null : out;
        }
        // Lists are stored as maps keyed "0", "1" and so on, and read back as maps; Firebase
        // returns a List when the keys look like array indices.
        if (value instanceof List) {
            Map<String, Object> out = new LinkedHashMap<>();
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                Object child = normalize(list.get(i));
                if (child != null) {
                    out.put(String.valueOf(i), child);
                }
            }
            return out.isEmpty() ? null : out;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        // Any other object is stored as its toString text; Firebase instead writes a bean's public
        // fields and getters as a map.
        return String.valueOf(value);
    }

    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
            }
            return out;
        }
        return value;
    }

    private static Map<String, Object> fromJson(JSONObject json) throws JSONException {
        Map<String, Object> out = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                out.put(key, fromJson((JSONObject) value));
            } else if (value instanceof Integer || value instanceof Long) {
                out.put(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                out.put(key, ((Number) value).doubleValue());
            } else if (value != JSONObject.NULL) {
                out.put(key, value);
            }
        }
        return out;
    }
}
