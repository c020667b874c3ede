package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Stand-in for Firebase's Query: orders a node's children by one child and filters on its value. */
public class Query {
    final FirebaseDatabase database;
    final String[] path;
    private final String orderBy;
    private final boolean filtered;
    private final String equalTo;

    Query(FirebaseDatabase database, String[] path, String orderBy, boolean filtered, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equalTo = equalTo;
    }

    /**
     * Firebase throws if a query is given a second order; here a later call just replaces the
     * earlier one.
     */
    public Query orderByChild(String key) {
        return new Query(database, path, key, filtered, equalTo);
    }

    /**
     * Firebase throws on a second equalTo; here the later value replaces the earlier one.
     */
    public Query equalTo(String value) {
        return new Query(database, path, orderBy, true, value);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.watch(new Watch(listener), true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.watch(new Watch(listener), false);
    }

    /** Stops the listener added on this query, or on one that orders and filters the same node alike. */
    public void removeEventListener(ValueEventListener listener) {
        database.unwatch(this, listener);
    }

    /** The query's result now: the node itself, or its matching children in the query's order. */
    @SuppressWarnings("unchecked")
    private Object result() {
        Object node = database.read(path);
        if (!(node instanceof Map)) {
            return node;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : ((Map<String, Object>) node).entrySet()) {
            if (!filtered || Objects.equals(equalTo, valueOf(child.getValue()))) {
                children.add(child);
            }
        }
        Collections.sort(children, (a, b) -> {
            Object x = valueOf(a.getValue());
            Object y = valueOf(b.getValue());
            // Booleans all tie here and so fall back to key order, unlike Firebase, which puts
            // false before true.
            int order = Integer.compare(rank(x), rank(y));
            if (order == 0 && x instanceof Number) {
                order = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            } else if (order == 0 && x instanceof String) {
                order = ((String) x).compareTo((String) y);
            }
            // Keys compare as plain strings, so "10" sorts before "9"; Firebase puts keys that
            // parse as 32-bit integers first, in numeric order.
            return order != 0 ? order : a.getKey().compareTo(b.getKey());
        });
        Map<String, Object> ordered = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            ordered.put(child.getKey(), child.getValue());
        }
        return ordered;
    }

    private Object valueOf(Object child) {
        return orderBy == null || !(child instanceof Map) ? null : ((Map<?, ?>) child).get(orderBy);
    }

    /** Missing values first, then booleans, numbers, strings, and nodes last. */
    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }

    /** One listener on this query, with the result it was last given. */
    class Watch {
        private final ValueEventListener listener;
        private Object last;
        private boolean told;
        boolean removed;

        Watch(ValueEventListener listener) {
            this.listener = listener;
        }

        void check() {
            Object now;
            synchronized (database) {
                now = FirebaseDatabase.MAPPER.convertValue(result(), Object.class);
            }
            if (told && Objects.equals(now, last)) {
                return;
            }
            told = true;
            last = now;
            final DataSnapshot snapshot = new DataSnapshot(now);
            FirebaseDatabase.onMainThread(() -> {
                if (!removed) {
                    listener.onDataChange(snapshot);
                }
            });
        }

        boolean isFor(Query query, ValueEventListener listener) {
            Query own = Query.this;
            return this.listener == listener && Arrays.equals(own.path, query.path)
                    && Objects.equals(own.orderBy, query.orderBy) && own.filtered == query.filtered
                    && Objects.equals(own.equalTo, query.equalTo);
        }
    }
}
