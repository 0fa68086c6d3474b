/*
 * Stand-in for the Firebase Authentication client's sign-in result, made in memory by
 * FirebaseAuth for the running process.
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
