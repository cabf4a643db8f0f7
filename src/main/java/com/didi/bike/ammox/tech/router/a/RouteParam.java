/*
 * Runtime-kept annotation naming which params entry ReflectMethodCallable passes to a parameter; a
 * missing required entry makes the call fail.
 */
package com.didi.bike.ammox.tech.router.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 每个参数的注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PARAMETER})
public @interface RouteParam {
    String name(); // 参数名；"_AllParams_" 表示取全部参数
    boolean optional() default false; // 是否可选
}
