/*
 * Stand-in for Realm (io.realm; Realm runs only on a device, with native code): one in-memory
 * store for the app's process, holding the RealmObjects written to it by class, with the queries
 * and writes the app makes.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();

    /** Readies Realm for the app; the in-memory store needs nothing more. */
    public static void init(Context context) {
    }

    public static synchronized Realm getDefaultInstance() {
        return new Realm();
    }

    public <T extends RealmObject> RealmQuery<T> where(Class<T> type) {
        synchronized (STORE) {
            return new RealmQuery<>(type, new ArrayList<>(rows(type)));
        }
    }

    /** Runs the writes of the transaction together. */
    public void executeTransaction(Transaction transaction) {
        synchronized (STORE) {
            transaction.execute(this);
        }
    }

    /** Keeps the object; the store holds that very object. */
    public <T extends RealmObject> T copyToRealm(T object) {
        // Needs no open transaction here; Realm throws IllegalStateException outside one.
        synchronized (STORE) {
            rows(object.getClass()).add(object);
            return object;
        }
    }

    private static List<RealmObject> rows(Class<?> type) {
        return STORE.computeIfAbsent(type, t -> new ArrayList<>());
    }

    public void close() {
    }
}
