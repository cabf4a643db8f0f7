package com.didi.bike.cms.ui;

import android.view.View;

import com.didi.bike.cms.ILegoActionListener;
import com.didi.bike.cms.LegoView;

/**
 * 布局变体对应的View工厂。
 * IViewGenerater负责给View生成器提供外部实现的依赖。
 */
public interface INativeViewFactory {

    /**
     *
     * @param generater 使用View生成器的外部的依赖实现
     */
    void setViewGenratorImpl(LegoView.IViewGenerater generater);

    /**
     * layout的布局view
     * @param actionListener 元素被点击或曝光时的监听
     */
    View createView(ILegoActionListener actionListener);

    /**
     * 生成布局view后的回调
     * @param generateView createView的返回值
     * @param spotId 当前的生成的layout对应的spotId
     * @param index 当前的生成的layout是该spotId对应的第几个layout
     */
    void onViewGenerateDone(View generateView, String spotId, int index);
}
