package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Obfuscated twin of {@link Timeout}: {@code a} connect, {@code b} read and {@code c} write timeout in milliseconds; {@code a} alone sets all three.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface l {
    long a() default 0;

    long b() default 0;

    long c() default 0;
}
