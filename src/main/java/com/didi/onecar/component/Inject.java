/*
 * Marks fields for injection with a required string value, and runtime retention keeps it readable
 * by reflection.
 */
package com.didi.onecar.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件/View等注入
 *
 */
@SuppressWarnings("unused")
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {
    String value();
}
