// Stand-in for Realm's io.realm.RealmConfiguration, because Realm's engine is an Android-only
// native library that can't run here. A configuration owns its tables in memory (in place of the
// Realm file): one per model class, objects kept as JSON keyed by their primary key.
package io.realm;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class RealmConfiguration {

    final Map<Class<?>, Map<Object, JsonObject>> mTables = new HashMap<>();

    public static class Builder {

        /** Nothing to migrate: the tables live in memory and start empty. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
