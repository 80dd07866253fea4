// Stand-in for the Firebase Realtime Database client's DatabaseError: never produced by the in-memory tree.
package com.google.firebase.database;

public class DatabaseError {
}
