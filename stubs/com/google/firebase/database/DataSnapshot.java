/*
 * Stand-in for the Firebase Realtime Database client's snapshot: an unchanging view of one node
 * of the in-memory tree that FirebaseDatabase keeps for the running process.
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    final Object node;

    DataSnapshot(Object node) {
        this.node = node;
    }

    public boolean exists() {
        return node != null;
    }

    public DataSnapshot child(@NonNull String path) {
        Object child = node;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                child = child instanceof Map ? ((Map<?, ?>) child).get(key) : null;
            }
        }
        return new DataSnapshot(child);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Object child : ((Map<?, ?>) node).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    public Object getValue() {
        return ValueMapper.plain(node);
    }

    public <T> T getValue(@NonNull Class<T> valueType) {
        return ValueMapper.fromTree(node, valueType);
    }
}
