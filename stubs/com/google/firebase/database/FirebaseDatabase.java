// Stand-in for the Firebase Realtime Database client's FirebaseDatabase: one in-memory tree per process,
// seeded from /firebase-seed.json on the class path; listeners get deep-copied snapshots on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private Object data;
    private final List<List<String>> watchedPaths = new ArrayList<>();
    private final List<ValueEventListener> watchers = new ArrayList<>();

    private FirebaseDatabase() {
        String text = new Scanner(FirebaseDatabase.class.getResourceAsStream("/firebase-seed.json"), "UTF-8")
                .useDelimiter("\\A").next();
        try {
            data = DatabaseReference.convert(fromJson(new JSONObject(text)));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    private static Object fromJson(Object json) throws JSONException {
        if (!(json instanceof JSONObject)) {
            return json == JSONObject.NULL ? null : json;
        }
        JSONObject object = (JSONObject) json;
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    // Value already converted to Long/Double/String/Boolean/TreeMap, or null to remove.
    synchronized void set(List<String> path, Object value) {
        data = with(data, path, 0, value);
        for (int i = 0; i < watchers.size(); i++) {
            List<String> watched = watchedPaths.get(i);
            // Every listener on an ancestor or descendant path gets a fresh snapshot, even when
            // its value is unchanged, whereas Firebase fires only on an actual change.
            if (startsWith(path, watched) || startsWith(watched, path)) {
                post(watched, watchers.get(i));
            }
        }
    }

    synchronized void listen(List<String> path, ValueEventListener listener) {
        watchedPaths.add(path);
        watchers.add(listener);
        post(path, listener);
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        for (int i = watchers.size() - 1; i >= 0; i--) {
            if (watchers.get(i) == listener && watchedPaths.get(i).equals(path)) {
                watchers.remove(i);
                watchedPaths.remove(i);
            }
        }
    }

    private void post(List<String> path, final ValueEventListener listener) {
        Object value = data;
        for (String key : path) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), copy(value));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        // Children keep plain string order, so "10" sorts before "9"; Firebase puts integer-like
        // keys first, in numeric order.
        TreeMap<String, Object> map = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<String, Object>();
        Object child = with(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            map.put((String) e.getKey(), copy(e.getValue()));
        }
        return map;
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }
}
