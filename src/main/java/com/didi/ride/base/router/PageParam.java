/*
 * Runtime-retained class annotation for pages carrying a business tag, a ride flag and a show-map
 * flag, which default to "none", false and true.
 */
package com.didi.ride.base.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface PageParam {
    /**
     * 业务标识：默认是不指定的
     */
    String biz() default "none";

    boolean isRide() default false;

    boolean showMap() default true;
}
