package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;

/** Stand-in for Firebase's DatabaseReference: a path in the in-memory database. */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String[] path) {
        super(database, path, null, false, null);
    }

    public DatabaseReference child(String path) {
        String[] keys = path.split("/");
        String[] joined = Arrays.copyOf(this.path, this.path.length + keys.length);
        System.arraycopy(keys, 0, joined, this.path.length, keys.length);
        return new DatabaseReference(database, joined);
    }

    public DatabaseReference push() {
        return child(database.nextKey());
    }

    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    /**
     * Returns an already completed task; Firebase's task completes only once the server confirms
     * the write.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
