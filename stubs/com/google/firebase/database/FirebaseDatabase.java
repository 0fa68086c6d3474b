/*
 * Stand-in for the Firebase Realtime Database client. It keeps one in-memory tree for the running
 * process (one instance per Application), addressed by paths of keys separated by "/", and calls
 * listeners on the main thread after the call has returned, as the real client does.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class FirebaseDatabase {

    private static final Map<Object, FirebaseDatabase> INSTANCES = new WeakHashMap<>();

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Map.Entry<List<String>, ValueEventListener>> listeners = new ArrayList<>();
    /** Null, a leaf value, or a sorted map of children; a map is never changed once stored. */
    private Object root;
    private long pushed;

    public static synchronized FirebaseDatabase getInstance() {
        return INSTANCES.computeIfAbsent(ActivityThread.currentApplication(), app -> new FirebaseDatabase());
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    String pushKey() {
        return String.format(Locale.ROOT, "-P%012d", ++pushed);
    }

    /** Stores a value made by ValueMapper.toTree at the path, then tells the listeners at, above or below it. */
    void set(List<String> path, Object value) {
        root = with(root, path, 0, value);
        for (Map.Entry<List<String>, ValueEventListener> listener : new ArrayList<>(listeners)) {
            List<String> at = listener.getKey();
            int common = Math.min(at.size(), path.size());
            if (at.subList(0, common).equals(path.subList(0, common))) {
                deliver(listener, true);
            }
        }
    }

    void listen(List<String> path, ValueEventListener listener) {
        Map.Entry<List<String>, ValueEventListener> entry = new SimpleEntry<>(path, listener);
        listeners.add(entry);
        deliver(entry, true);
    }

    void unlisten(List<String> path, ValueEventListener listener) {
        listeners.remove(new SimpleEntry<>(path, listener));
    }

    /** Posts the value as it is now to the listener. */
    void deliver(List<String> path, ValueEventListener listener) {
        deliver(new SimpleEntry<>(path, listener), false);
    }

    /** A listener for changes that is removed before the post runs is not called. */
    private void deliver(Map.Entry<List<String>, ValueEventListener> listener, boolean live) {
        DataSnapshot snapshot = new DataSnapshot(root).child(String.join("/", listener.getKey()));
        mainThread.post(() -> {
            if (!live || listeners.contains(listener)) {
                listener.getValue().onDataChange(snapshot);
            }
        });
    }

    /** Runs the handler on the main thread against the node as it is then, and stores what it gives. */
    void transact(List<String> path, Transaction.Handler handler) {
        String at = String.join("/", path);
        mainThread.post(() -> {
            Transaction.Result result = handler.doTransaction(new MutableData(new DataSnapshot(root).child(at).node));
            if (result.isSuccess()) {
                set(path, result.data.node);
            }
            handler.onComplete(null, result.isSuccess(), new DataSnapshot(root).child(at));
        });
    }

    /** Copies the maps along the path, so that snapshots already handed out stay as they were. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> children = new TreeMap<>(ValueMapper.KEY_ORDER);
        if (node instanceof Map) {
            children.putAll((Map<String, Object>) node);
        }
        String key = path.get(depth);
        Object child = with(children.get(key), path, depth + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : children;
    }
}
