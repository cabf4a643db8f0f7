package com.didi.bike.ammox.biz.kop;

import java.lang.annotation.Annotation;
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
    String api() default "";

    /**
     * api 接口版本
     *
     * @return string
     */
    String apiVersion() default "";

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

    /**
     * api, apiVersion and productId under the names that some requests give them: a, b, c and
     * name, version, biz (or business, or product). {@link Values} reads whichever a request set.
     */
    String a() default "";

    String b() default "";

    String c() default "";

    String name() default "";

    String version() default "";

    String biz() default "";

    String business() default "";

    String product() default "";

    final class Values {
        private Values() {
        }

        private static String first(String... values) {
            for (String value : values) {
                if (value != null && !value.isEmpty()) {
                    return value;
                }
            }
            return "";
        }

        public static String api(ApiAnnotation annotation) {
            return first(annotation.api(), annotation.name(), annotation.a());
        }

        public static String apiVersion(ApiAnnotation annotation) {
            return first(annotation.apiVersion(), annotation.version(), annotation.b());
        }

        public static String productId(ApiAnnotation annotation) {
            return first(annotation.productId(), annotation.biz(), annotation.business(), annotation.product(), annotation.c());
        }

        /**
         * A KopApi in the form of the ApiAnnotation that other requests carry on their class.
         */
        public static ApiAnnotation of(final KopApi kopApi) {
            return new ApiAnnotation() {
                @Override
                public Class<? extends Annotation> annotationType() {
                    return ApiAnnotation.class;
                }

                @Override
                public String api() {
                    return kopApi.api();
                }

                @Override
                public String apiVersion() {
                    return kopApi.version();
                }

                @Override
                public boolean needLogin() {
                    return kopApi.needLogin();
                }

                @Override
                public boolean needLatLng() {
                    return false;
                }

                @Override
                public boolean needHwId() {
                    return false;
                }

                @Override
                public boolean needCityId() {
                    return false;
                }

                @Override
                public String productId() {
                    return kopApi.product();
                }

                @Override
                public String a() {
                    return "";
                }

                @Override
                public String b() {
                    return "";
                }

                @Override
                public String c() {
                    return "";
                }

                @Override
                public String name() {
                    return "";
                }

                @Override
                public String version() {
                    return "";
                }

                @Override
                public String biz() {
                    return "";
                }

                @Override
                public String business() {
                    return "";
                }

                @Override
                public String product() {
                    return "";
                }
            };
        }
    }
}
