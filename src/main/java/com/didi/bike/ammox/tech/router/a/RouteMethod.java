/*
 * Runtime-kept method annotation; MethodRegistry indexes static methods carrying it under their
 * module name joined to name().
 */
package com.didi.bike.ammox.tech.router.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 可将某些方法的反向调用暴露给模块外部使用
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RouteMethod {
    String name();
}
