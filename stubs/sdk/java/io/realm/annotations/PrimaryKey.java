// Stand-in for Realm's io.realm.annotations.PrimaryKey, because Realm's engine is an Android-only
// native library that can't run here: marks the field the in-process store (io.realm.Realm) keys
// a class's objects by.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
