// Stand-in for Realm's io.realm.Realm, because Realm's engine is an Android-only native library
// that can't run here: an in-process object store over the default configuration's tables.
// Objects are stored as copies (Gson JSON) keyed by their @PrimaryKey field (a class without one
// just gets new rows); reads return fresh copies, so a stored object changes only when saved again.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm {

    static final Gson GSON = new Gson();

    private static RealmConfiguration sDefaultConfiguration;

    private final RealmConfiguration mConfiguration;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        mConfiguration = configuration;
    }

    /** Nothing to load: the store lives in memory. */
    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        sDefaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return new Realm(sDefaultConfiguration);
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    /** Stores a copy of the object, replacing the stored one with the same primary key. */
    public void insertOrUpdate(Object object) {
        JsonObject json = GSON.toJsonTree(object).getAsJsonObject();
        Field key = primaryKey(object.getClass());
        table(object.getClass()).put(key == null ? new Object() : json.get(key.getName()), json);
    }

    public void delete(Class<?> clazz) {
        table(clazz).clear();
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(table(clazz), clazz);
    }

    private Map<Object, JsonObject> table(Class<?> clazz) {
        return mConfiguration.mTables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }
}
