package com.didi.component.zt.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS retention keeps it out of reflection at runtime, so it is read at build time.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ComponentLinker {
    /**
     * @return 在ComponentManager中的别名
     */
    String alias();

    /**
     * @return 指定的Class对象
     */
    Class component();

    /**
     * @return 该服务的版本号
     */
    Version version() default Version.V2;

    /**
     * @return 属性值
     */
    ComponentAttribute attribute();


    /**
     * 组件基础页面(Activity/Fragment)所支持的场景.默认支持所有场景。</p>
     * 当组件基础页面支持多个场景时,请求路由时需要同时指定相应的场景,
     * <p>例如：</p>
     * {@code @ComponentLinker(alias = "call",component = TaxiCallPageFragment.class,scene = {PageScene.CALL,PageScene.CONFIRM})}
     * 若组件基础页面支持一个场景，则可以省略。
     * <p>例如：</p>
     * {@code @ComponentLinker(alias = "call",component = TaxiCallPageFragment.class,scene = {1})}
     * <p>
     * 该注解属性可根据项目业务自己确定。
     * </p>
     *
     * @return scene
     */
    int[] scene() default {0};
}
