/*
 * Runtime-retained class annotation that BaseRouter reads reflectively from a target fragment;
 * showMap seeds BUNDLE_KEY_MAP_NEED, which is true when the annotation is absent.
 */
package com.didi.bike.base.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 单车自定义Fragment用参数
 * 1、BUNDLE_KEY_MAP_NEED
 */
@Target(value = {ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface PageParam {

    /**
     * Fragment 是否展示地图。 展示则为true, 反之为false
     * Bundle Key：BUNDLE_KEY_MAP_NEED
     */
    boolean showMap() default true;

    String biz() default "none";

    boolean isRide() default false;

}
