/*
 * Runtime-retained marker annotation for fields; it carries no values.
 */
package com.didi.bike.ammox.biz.kop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface KopField {
}
