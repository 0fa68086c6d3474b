/*
 * Stand-in for the Firebase Realtime Database client's exception: thrown where the app hands the
 * in-memory FirebaseDatabase something it cannot take, such as a key with a forbidden character.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    DatabaseException(String message) {
        super(message);
    }
}
