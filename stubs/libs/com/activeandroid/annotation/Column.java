// A small stand-in for the ActiveAndroid ORM, which no registry serves: only the members this
// project calls, written from its callers. Marks a field (public or private) stored as a column.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();
}
