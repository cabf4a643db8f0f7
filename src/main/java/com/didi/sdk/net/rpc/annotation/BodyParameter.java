/*
 * Marks a method parameter with a name, kept at runtime so the name can be read through
 * reflection.
 */
package com.didi.sdk.net.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface BodyParameter {
    String name();
}
