// Stand-in for the Firebase Realtime Database client's ValueEventListener: receives snapshots of a path.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
