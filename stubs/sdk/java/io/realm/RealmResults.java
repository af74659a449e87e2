// Stand-in for Realm's io.realm.RealmResults, because Realm's engine is an Android-only native
// library that can't run here: the copies a query of the in-process store (io.realm.Realm) found,
// remembering their rows so they can be deleted from the store.
package io.realm;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RealmResults<E> extends ArrayList<E> {

    private final Map<Object, JsonObject> mTable;
    private final List<Object> mKeys = new ArrayList<>();

    RealmResults(Map<Object, JsonObject> table) {
        mTable = table;
    }

    void addRow(Object key, E object) {
        mKeys.add(key);
        add(object);
    }

    /** Deletes the found objects from the store. */
    public void deleteAllFromRealm() {
        for (Object key : mKeys) {
            mTable.remove(key);
        }
    }
}
