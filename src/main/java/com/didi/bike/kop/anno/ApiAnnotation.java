/*
 * Runtime-visible annotation for types that names an API and its version; productId defaults to
 * empty, while needLatLng and needLogin both default to true.
 */
package com.didi.bike.kop.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)

@Target(ElementType.TYPE)

public @interface ApiAnnotation {
    String api();

    // productId，这里仅给一个默认的值
    String productId() default "";

    //服务版本号, 如v1、v2
    String apiVersion();

    boolean needLatLng() default true;

    //是否需要登陆
    boolean needLogin() default true;
}
