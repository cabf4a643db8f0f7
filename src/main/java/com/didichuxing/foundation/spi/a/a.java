package com.didichuxing.foundation.spi.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Obfuscated twin of {@link com.didichuxing.foundation.spi.annotation.ServiceProvider}: {@code a}
 * is the priority and {@code b} the alias. The provider serves the interfaces it implements.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface a {
    int a() default 0;

    String b() default "";
}
