package com.didi.ride.component.intercept.view;

import com.didi.onecar.base.IView;
import com.didi.ride.component.intercept.model.RideInterceptModel;

/**
 * Dialog view with three states: hidden, loading and showing content.
 */
public interface IRideInterceptView extends IView {

    /**
     * 隐藏提示框
     */
    void hide();

    /**
     * 显示提示框
     *
     * @param interceptModel 提示框数据模型
     */
    void show(RideInterceptModel interceptModel);

    /**
     * 显示提示框，显示加载状态，提示文案自定义
     *
     * @param text 提示文案
     */
    void showLoading(String text);

    /**
     * 判断提示框是否正在展示加载状态
     */
    boolean isShowing();

    /**
     * Callbacks for dialog clicks; button indices match the order of the model's button list.
     */
    interface RideInterceptViewListener {

        /**
         * 点击了内容部分的事件
         */
        void onContentClick();

        /**
         * 点击了按钮事件
         *
         * @param index 点击的按钮的下标
         */
        void onButtonClick(int index);

        /**
         * 点击了关闭按钮事件
         */
        void onCloseClick();
    }
}
