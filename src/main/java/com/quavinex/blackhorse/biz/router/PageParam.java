/*
 * Runtime-retained class annotation read by BaseRouter.buildPageBundle, which uses only needMap
 * and defaults to true when absent.
 */
package com.quavinex.blackhorse.biz.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface PageParam {
    boolean needMap() default true;
    String description() default "none";
    boolean replace() default false;
}
