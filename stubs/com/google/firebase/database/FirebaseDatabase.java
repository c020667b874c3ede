package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase's Realtime Database client and its server: the data lives in memory for
 * the app's process, as a tree of maps. Records are stored as their bean properties (Jackson maps
 * them both ways), and value listeners are told on the main thread whenever their query's result
 * changes.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    static final ObjectMapper MAPPER = new ObjectMapper()
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Query.Watch> watches = new ArrayList<>();
    private long lastTime;
    private int sequence;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Push keys: the time in milliseconds, then a counter, so that they sort in creation order. */
    synchronized String nextKey() {
        long now = Math.max(System.currentTimeMillis(), lastTime);
        sequence = now == lastTime ? sequence + 1 : 0;
        lastTime = now;
        return String.format("-%012x%05x", now, sequence);
    }

    synchronized Object read(String[] path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Writes value (null deletes) at path, drops the maps it leaves empty, then tells watchers. */
    void write(String[] path, Object value) {
        synchronized (this) {
            put(root, path, 0, value == null ? null : MAPPER.convertValue(value, Object.class));
        }
        for (Query.Watch watch : new ArrayList<>(watches)) {
            watch.check();
        }
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> node, String[] path, int at, Object tree) {
        String key = path[at];
        if (at == path.length - 1) {
            if (tree == null) {
                node.remove(key);
            } else {
                node.put(key, tree);
            }
            return;
        }
        Object next = node.get(key);
        if (!(next instanceof Map)) {
            if (tree == null) {
                return;
            }
            next = new LinkedHashMap<String, Object>();
            node.put(key, next);
        }
        put((Map<String, Object>) next, path, at + 1, tree);
        if (((Map<?, ?>) next).isEmpty()) {
            node.remove(key);
        }
    }

    void watch(Query.Watch watch, boolean keep) {
        if (keep) {
            watches.add(watch);
        }
        watch.check();
    }

    void unwatch(Query query, ValueEventListener listener) {
        for (Query.Watch watch : new ArrayList<>(watches)) {
            if (watch.isFor(query, listener)) {
                watch.removed = true;
                watches.remove(watch);
            }
        }
    }

    static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
