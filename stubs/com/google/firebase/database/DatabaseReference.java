// Stand-in for the Firebase Realtime Database client's DatabaseReference: a path into the in-memory tree.
// Values are stored as String, Boolean, Long, Double or key-ordered nodes; beans are mapped through their getters.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private static long lastPushKey;
    private final FirebaseDatabase db;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        // Keys are not checked for the characters Firebase rejects in paths (. # $ [ ]), which
        // throw there.
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(db, childPath);
    }

    // Keys are "-" and 19 digits (microsecond-scaled time, bumped to stay strictly increasing).
    public DatabaseReference push() {
        // Firebase push IDs are 20 characters from a 64-letter alphabet; these digit keys share
        // only their strictly increasing order.
        synchronized (DatabaseReference.class) {
            lastPushKey = Math.max(System.currentTimeMillis() * 1000, lastPushKey + 1);
            return child(String.format(Locale.ROOT, "-%019d", lastPushKey));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public void setValue(Object value) {
        db.set(path, convert(value));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(path, listener);
    }

    static Object convert(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        TreeMap<String, Object> node = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    put(node, (String) e.getKey(), e.getValue());
                }
            } else if (value instanceof List) {
                List<?> list = (List<?>) value;
                for (int i = 0; i < list.size(); i++) {
                    put(node, String.valueOf(i), list.get(i));
                }
            } else {
                // Getters and public fields are read with no regard to @Exclude or @PropertyName,
                // which Firebase honours.
                for (Method m : value.getClass().getMethods()) {
                    String name = m.getName();
                    int start = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                    if (start > 0 && name.length() > start && m.getParameterTypes().length == 0
                            && !Modifier.isStatic(m.getModifiers()) && !name.equals("getClass")) {
                        put(node, Character.toLowerCase(name.charAt(start)) + name.substring(start + 1), m.invoke(value));
                    }
                }
                for (Field f : value.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        put(node, f.getName(), f.get(value));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return node.isEmpty() ? null : node;
    }

    private static void put(TreeMap<String, Object> node, String key, Object value) {
        Object converted = convert(value);
        if (converted != null) {
            node.put(key, converted);
        }
    }
}
