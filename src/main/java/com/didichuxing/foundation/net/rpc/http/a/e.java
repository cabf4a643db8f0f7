package com.didichuxing.foundation.net.rpc.http.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Obfuscated twin of {@link com.didichuxing.foundation.net.rpc.http.annotation.Post}: {@code a} is the content type,
 * {@code b} the extra headers ("Name: value").
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface e {
    String a() default "";

    String[] b() default {};
}
