/*
 * Marks a type, at runtime, as a service to gather into the Ammox service collection.
 */
package com.didi.bike.ammox.collect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceCollection {
}
