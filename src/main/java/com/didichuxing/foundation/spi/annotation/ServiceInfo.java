package com.didichuxing.foundation.spi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a registered provider: the name or alias it is looked up by and its priority.
 * {@code value} and {@code api} are the priority under other names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceInfo {
    String name() default "";

    String alias() default "";

    String id() default "";

    int priority() default 0;

    int value() default 0;

    int api() default 0;
}
