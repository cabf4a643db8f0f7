package com.didi.bike.ammox.tech.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由参数注解
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PARAMETER})
public @interface BikeRouteParam {

    /**
     * 参数名
     */
    String name();

    /**
     * 对应参数类型，默认为String
     */
    Class<?> type() default String.class;

    /**
     * 是否为可选参数
     */
    boolean optional() default false;
}
