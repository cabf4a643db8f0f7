package com.didi.bike.ammox.biz.kop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于定义 API 接口相关配置信息
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiAnnotation {

    /**
     * api 接口名称，如：/v1/order/getOrderState
     *
     * @return string
     */
    String api() ;

    /**
     * api 接口版本
     *
     * @return string
     */
    String apiVersion();

    /**
     * 是否需要登录
     *
     * @return 默认为 true
     */
    boolean needLogin() default true;

    /**
     * 是否需要 LatLng 参数
     *
     * @return 默认为 false
     */
    boolean needLatLng() default false;

    /**
     * 是否需要 TwsHwId 参数
     *
     * @return 默认为 false
     */
    boolean needHwId() default false;

    /**
     * 是否需要 CityId 参数
     *
     * @return 默认为 false
     */
    boolean needCityId() default false;


    /**
     * 产品线 productId。按指定的 productId 获取 host 信息。
     * @return string
     */
    String productId() default "";
}
