/*
 * Callbacks for changes in entrance visibility and for returning to or leaving home.
 */
package com.didi.sdk.app;

public interface INavigationListener {

    /**
     * 入口页可见性变化时回调
     */
    void onEntranceVisible(boolean entranceVisible);

    /**
     * 返回首页时回调
     */
    void onBackToHome();

    /**
     * 离开首页时回调
     */
    void onLeaveHome();
}
