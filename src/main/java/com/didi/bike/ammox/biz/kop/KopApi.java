/*
 * Runtime annotation on request classes that gives product, api and version. KopClientImpl picks
 * the request builder by product and reports api and product in analytics.
 */
package com.didi.bike.ammox.biz.kop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * KOP api annotation wrapper
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface KopApi {
    String product() default "";

    boolean enabled() default true;

    String api();

    String version();

    boolean encrypted() default false;

    boolean needSign() default false;

    boolean needLogin() default false;
}
