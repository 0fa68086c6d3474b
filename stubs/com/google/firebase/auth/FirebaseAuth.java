/*
 * Stand-in for the Firebase Authentication client. It keeps everything in memory for the running
 * process (one instance per Application): accounts are email and password pairs made here, and no
 * mail is ever sent. Results come back as real gms Tasks, whose listeners run on the main thread.
 */
package com.google.firebase.auth;

import android.app.ActivityThread;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class FirebaseAuth {

    private static final Map<Object, FirebaseAuth> INSTANCES = new WeakHashMap<>();

    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    public static synchronized FirebaseAuth getInstance() {
        return INSTANCES.computeIfAbsent(ActivityThread.currentApplication(), app -> new FirebaseAuth());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        if (users.containsKey(email)) {
            return failed("The email address is already in use by another account.");
        }
        if (password.length() < 6) {
            return failed("The given password is invalid. Password should be at least 6 characters.");
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28));
        users.put(email, user);
        passwords.put(email, password);
        return signIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        if (!users.containsKey(email) || !password.equals(passwords.get(email))) {
            return failed("The password is invalid or the user does not have a password.");
        }
        return signIn(users.get(email));
    }

    public Task<Void> sendPasswordResetEmail(@NonNull String email) {
        TaskCompletionSource<Void> result = new TaskCompletionSource<>();
        if (users.containsKey(email)) {
            result.setResult(null);
        } else {
            result.setException(new Exception("There is no user record corresponding to this identifier."));
        }
        return result.getTask();
    }

    /**
     * The Task is already complete when returned, unlike Firebase, whose sign-in completes later.
     */
    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        result.setResult(() -> user);
        return result.getTask();
    }

    /**
     * Fails with a plain Exception, unlike Firebase, which uses FirebaseAuthException subclasses
     * such as FirebaseAuthInvalidCredentialsException.
     */
    private static Task<AuthResult> failed(String message) {
        TaskCompletionSource<AuthResult> result = new TaskCompletionSource<>();
        result.setException(new Exception(message));
        return result.getTask();
    }
}
