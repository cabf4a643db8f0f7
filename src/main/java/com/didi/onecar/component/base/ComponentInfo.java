/*
 * Source-only field annotation recording a component's description, owner and regional scope,
 * which defaults to common. Since it is discarded at compile time, it serves only as documentation
 * in the source.
 */
package com.didi.onecar.component.base;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 记录组件的一些信息
 *
 */
@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface ComponentInfo {

    String desc();

    String owner();

    Scope scope() default Scope.COMMON;


    enum Scope {
        COMMON, // 全球
        CHINA, // 中国
        BRAZIL, // 巴西
        JANPAN // 日本
    }

}
