/*
 * Runtime class annotation whose needsMap value, default true, PageNavigator copies into
 * BUNDLE_KEY_MAP_NEED.
 */
package com.didi.bike.base.navigation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface MapRequired {

    boolean needsMap() default true;

}
