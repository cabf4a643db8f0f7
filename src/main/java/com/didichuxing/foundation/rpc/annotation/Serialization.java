/*
 * Kept at runtime so reflection can read the request body's serializer class from a method or
 * interface.
 */
package com.didichuxing.foundation.rpc.annotation;

import com.didichuxing.foundation.io.Serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The serializer of the request body.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Serialization {
    // The default is the base Serializer type itself.
    Class<? extends Serializer> value() default Serializer.class;
}
