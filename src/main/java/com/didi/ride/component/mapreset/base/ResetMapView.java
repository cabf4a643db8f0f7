/*
 * Contract between the reset-map view and its presenter: the presenter pushes states through
 * showStatus, and the view reports taps through ResetMapListener.
 */
package com.didi.ride.component.mapreset.base;

import com.didi.onecar.base.ComponentView;

/**
 * 地图复位-公共View组件接口
 */
public interface ResetMapView extends ComponentView {

    /**
    * 设置监听
    *
    * @param listener
    */
    void setListener(ResetMapListener listener);

    /**
    * 显示状态
    *
    * @param mapResetState 地图状态包
    */
    void showStatus(MapResetState mapResetState);

    public interface ResetMapListener {
        /**
         * 重置地图按钮点击
         */
        void onResetClick();
        /**
         * 重置地图前回调
         */
        void onPreReset();
    }
}
