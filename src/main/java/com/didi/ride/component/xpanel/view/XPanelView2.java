/*
 * The view contract the panel presenters use: the drag container to measure, content slots, the
 * exposed height and a drag callback.
 */
package com.didi.ride.component.xpanel.view;

import android.view.View;
import android.view.ViewGroup;

import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IView;

/**
 * 面板View接口
 */
public interface XPanelView2 extends ComponentView {

    /**
     * 拖拽容器
     */
    ViewGroup getDragContainer();

    /**
     * 设置面板Header
     */
    void setHeaderView(View headerView);

    /**
     * 添加内容 View
     */
    void addContentView(View contentView);

    /**
     * 添加内容组件
     */
    void addComponent(IView componentView);

    /**
     * 面板展开高度
     */
    int getExposedHeight();

    /**
     * 设置面板展开高度
     */
    void setExposedHeight(int exposedHeight);

    /**
     * 设置拖拽监听
     */
    void setMotionListener(MotionListener l);

    /**
     * Receives raw drag event codes with the current height and a signed vector, forwarded
     * unchanged from the widget.
     */
    interface MotionListener {
        void onMotionChanged(int event, int currentHeight, int absVec);
    }
}
