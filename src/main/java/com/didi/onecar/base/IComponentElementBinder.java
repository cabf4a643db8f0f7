/*
 * Contract for building a component's view inside a given ViewGroup, and its presenter, from the
 * same ComponentParams.
 */
package com.didi.onecar.base;

import android.view.ViewGroup;

public interface IComponentElementBinder<V extends IView, P extends IPresenter> {

    /**
     * 返回组件View实例
     */
    V onBindComponentView(ComponentParams params, ViewGroup viewGroup);

    /**
     * 返回组件Presenter实例
     */
    P onBindComponentPresenter(ComponentParams params);
}
