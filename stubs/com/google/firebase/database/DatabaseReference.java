/*
 * Stand-in for the Firebase Realtime Database client's reference: a path into the in-memory tree
 * that FirebaseDatabase keeps for the running process.
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(@NonNull String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (key.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid path " + pathString + ": keys may not hold . # $ [ or ]");
            }
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        return child(database.pushKey());
    }

    /**
     * The write lands in the tree at once and the Task is already complete, unlike Firebase, whose
     * Task completes only once the server accepts the write.
     */
    public Task<Void> setValue(Object value) {
        database.set(path, ValueMapper.toTree(value));
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        done.setResult(null);
        return done.getTask();
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        database.deliver(path, listener);
    }

    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(@NonNull ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    public void runTransaction(@NonNull Transaction.Handler handler) {
        database.transact(path, handler);
    }
}
