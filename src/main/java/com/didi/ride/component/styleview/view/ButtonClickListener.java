package com.didi.ride.component.styleview.view;

/**
 * 按钮点击接口
 */
public interface ButtonClickListener {
    /**
     * 点击按钮
     */
    void onClickButton();
}
