/*
 * Tags methods with an action plus optional type and value strings, kept in class files but hidden
 * from runtime reflection.
 */
package com.didi.at.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface ATTransientProvider {

    String action();

    String type() default "";

    String value() default "";

}
