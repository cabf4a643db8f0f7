package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Timeouts in milliseconds of a method or of every method of a service; {@code value} sets all three, 0 keeps the default.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Timeout {
    long value() default 0;

    long connectTimeout() default 0;

    long readTimeout() default 0;

    long writeTimeout() default 0;
}
