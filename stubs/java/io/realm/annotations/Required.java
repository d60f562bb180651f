/*
 * Stand-in for Realm Java 3.5.0's annotation io.realm.annotations.Required (Realm is not served by any
 * registry). Kept at run time so the in-memory Realm stand-in can read it by reflection.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Required {
}
