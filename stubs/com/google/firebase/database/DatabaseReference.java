// Stand-in for Firebase's DatabaseReference: a '/'-separated path into the FirebaseDatabase tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] segments;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.segments = path.replaceAll("^/+|/+$", "").split("/+");
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, String.join("/", segments) + "/" + name);
    }

    /** Writes the object's fields at this path; null removes what is there. */
    public void setValue(Object value) {
        // Writes go synchronously into the in-process tree, and Gson serialises fields, where
        // Firebase maps public getters and fields.
        synchronized (database) {
            JsonObject parent = database.root;
            for (int i = 0; i < segments.length - 1; i++) {
                JsonElement next = parent.get(segments[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(segments[i], next);
                }
                parent = next.getAsJsonObject();
            }
            String last = segments[segments.length - 1];
            if (value == null) {
                parent.remove(last);
            } else {
                parent.add(last, new Gson().toJsonTree(value));
            }
        }
    }

    /** Answers once, on the main looper, with what is at this path when it is asked. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node;
        synchronized (database) {
            node = database.root;
            for (String segment : segments) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(segment) : null;
            }
            node = node == null ? null : node.deepCopy();
        }
        DataSnapshot snapshot = new DataSnapshot(node);
        // This never calls onCancelled, unlike Firebase, which does so when a read is denied.
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
