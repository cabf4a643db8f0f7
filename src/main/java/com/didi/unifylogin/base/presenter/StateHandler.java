/*
 * Presenter contract that adds one step advancing the login screen to its next state.
 */
package com.didi.unifylogin.base.presenter;

public interface StateHandler extends BasePresenter {

    /**
     * 根据登录界面的当前状态或跳转指定状态或显示指定的界面
     */
    void handleCurrentState();
}
