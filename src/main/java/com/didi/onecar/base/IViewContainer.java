/*
 * A view that arranges child component views with a supplied ICompViewCreator.
 */
package com.didi.onecar.base;

/**
 * View外观容器
 * 提供对子组件View展示样式的布局控制的管理，同时提供对ViewGroup中已显示的View进行过滤
 * 管理子Component之间的View显示样式
 */
public interface IViewContainer extends IView {

    void setCompViewCreator(ICompViewCreator creator);

}
