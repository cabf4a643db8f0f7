package com.didichuxing.foundation.spi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a provider of the given service types. Without a type, the provider serves the
 * interfaces it implements directly (or its superclass when it implements none).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceProvider {
    Class<?>[] value() default {};

    Class<?>[] service() default {};

    String alias() default "";

    int priority() default 0;
}
