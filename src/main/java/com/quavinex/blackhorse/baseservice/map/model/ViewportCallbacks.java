package com.quavinex.blackhorse.baseservice.map.model;

/**
 * 视图更改回调
 */
public interface ViewportCallbacks {

    /**
     * 显示函数
     */
    void onShow();

    /**
     * 隐藏函数
     */
    void onHide();

    /**
     * 更新函数
     */
    void onUpdate();
}
