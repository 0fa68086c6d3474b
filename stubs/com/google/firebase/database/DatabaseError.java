/*
 * Stand-in for the Firebase Realtime Database client's error. The in-memory tree that
 * FirebaseDatabase keeps for the running process has no rules, so nothing is ever cancelled and
 * no error is made.
 */
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
