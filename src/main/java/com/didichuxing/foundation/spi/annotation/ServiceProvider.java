package com.didichuxing.foundation.spi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a provider of the given service types. Without a type, the provider serves the
 * interfaces it implements directly (or its superclass when it implements none). {@code a} and
 * {@code c} are the obfuscated names of {@code value} and {@code alias}; the loader reads both.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceProvider {
    Class<?>[] value() default {};

    Class<?>[] service() default {};

    Class<?>[] a() default {};

    String alias() default "";

    String c() default "";

    int priority() default 0;
}
