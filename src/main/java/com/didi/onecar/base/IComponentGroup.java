/*
 * A component that owns named child components. The group is told about each child through
 * onChildComponentCreated, finds children again by name, and says through autoInflateChildView
 * whether child views are laid out automatically.
 */
package com.didi.onecar.base;

public interface IComponentGroup<V extends IView, P extends IPresenter> extends IComponent<V, P> {

    /**
     * 可以自动将子组件的View布局在一块，返回true
     * 由需要自己布局子组件View，返回false
     * <p>
     * NOTE:
     * 建议自己计算子组件View布局的方法，不要依赖autoInflateChildView方法，在一些特殊场景下(有些组件AnimationDrawable播放)
     * 使用findViewById()方法有可能无法找到。
     */
    boolean autoInflateChildView();

    /**
     * 通过自定义名称获取已创建的子组件
     */
    IComponent findComponentByName(String name);

    /**
     * 通知ComponentGroup子组件Component已经实例化完成
     */
    void onChildComponentCreated(String childName, IComponent child);

}
