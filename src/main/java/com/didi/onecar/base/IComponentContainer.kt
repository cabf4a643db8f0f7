package com.didi.onecar.base

import android.os.Bundle
import android.view.ViewGroup

/**
 * description: 组件容器
 */
interface IComponentContainer {

    /**
     * 设置Component创建器
     */
    fun setComponentCreator(creator: IComponentCreator)

    /**
     * Callers pick T at the call site. They must handle a null result and pass only non-null
     * components to removeComponent if they want anything removed.
     */
    interface IComponentCreator {
        /**
         * 创建Component实例
         * @param name 组件type名称
         * @param container 容器
         * @param bundle 额外传递参数
         */
        fun <T : IComponent<*, *>> newComponent(name: String, container: ViewGroup, bundle: Bundle? = null): T?

        /**
         * 销毁Component实例
         */
        fun removeComponent(component: IComponent<*, *>?)
    }
}
