// Stand-in for Realm's io.realm.RealmQuery, because Realm's engine is an Android-only native
// library that can't run here: filters a table of the in-process store (io.realm.Realm) by field
// values; a field name may go through nested objects ("attributes.favorite").
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmQuery<E> {

    private final Map<Object, JsonObject> mTable;
    private final Class<E> mClass;
    private final Map<String, JsonElement> mConditions = new LinkedHashMap<>();

    RealmQuery(Map<Object, JsonObject> table, Class<E> clazz) {
        mTable = table;
        mClass = clazz;
    }

    /** value: a String or a Boolean, as Realm's typed overloads take. */
    public RealmQuery<E> equalTo(String fieldName, Object value) {
        mConditions.put(fieldName, Realm.GSON.toJsonTree(value));
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(mTable);
        for (Map.Entry<Object, JsonObject> row : mTable.entrySet()) {
            if (matches(row.getValue())) {
                results.addRow(row.getKey(), Realm.GSON.fromJson(row.getValue(), mClass));
            }
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, JsonElement> condition : mConditions.entrySet()) {
            JsonElement value = row;
            for (String name : condition.getKey().split("\\.")) {
                value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(name) : null;
            }
            if (!condition.getValue().equals(value == null ? JsonNull.INSTANCE : value)) {
                return false;
            }
        }
        return true;
    }
}
