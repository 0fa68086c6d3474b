/*
 * Stand-in for the Firebase Authentication client's signed-in user, kept in memory by
 * FirebaseAuth for the running process.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
