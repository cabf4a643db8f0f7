package com.didichuxing.foundation.net.rpc.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sends the method as a POST; {@code a} is the obfuscated name of {@code contentType}. Extra headers
 * are written "Name: value".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Post {
    String contentType() default "";

    String a() default "";

    String[] headers() default {};
}
