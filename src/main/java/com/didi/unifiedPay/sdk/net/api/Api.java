/*
 * Marks a request class with its endpoint path, which PayServiceImpl reads at runtime and appends
 * to the base URL.
 */
package com.didi.unifiedPay.sdk.net.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * API annotation
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Api {
    String path() default "";
}
