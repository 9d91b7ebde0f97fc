// Stand-in for Firebase's Realtime Database (no registry serves it): a small working replacement
// of the database server. One JSON tree per process stands for the remote database; Gson turns
// objects into the tree and back.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    final JsonObject root = new JsonObject();

    /** Like the real one, needs the default FirebaseApp and throws without it. */
    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
