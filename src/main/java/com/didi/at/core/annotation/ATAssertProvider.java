/*
 * Tags methods with one action string; CLASS retention keeps it in class files but hides it from
 * runtime reflection.
 */
package com.didi.at.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * description：供于断言的注解类
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface ATAssertProvider {

    String action();

}
