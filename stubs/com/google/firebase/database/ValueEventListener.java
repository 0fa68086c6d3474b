/*
 * Stand-in for the Firebase Realtime Database client's listener, called on the main thread by
 * the in-memory FirebaseDatabase of the running process.
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;

public interface ValueEventListener {

    void onDataChange(@NonNull DataSnapshot snapshot);

    void onCancelled(@NonNull DatabaseError error);
}
