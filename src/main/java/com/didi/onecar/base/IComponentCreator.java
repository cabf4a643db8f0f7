package com.didi.onecar.base;

/**
 * Create a component by (component name)
 */
public interface IComponentCreator {
    /**
     * 指定组件名称创建组件
     *
     * @param componentName 组件名称
     */
    <T extends IComponent> T createComponent(String componentName);

}
