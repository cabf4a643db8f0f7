/*
 * Tags constructors or methods with action names and optional values, kept in class files but
 * hidden from runtime reflection.
 */
package com.didi.at.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * description：AT供于注册的注解类
 */
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface ATRegisterProvider {

    String[] actions();

    // When omitted, values is a one-element array, not an empty one.
    String[] values() default "";

}
