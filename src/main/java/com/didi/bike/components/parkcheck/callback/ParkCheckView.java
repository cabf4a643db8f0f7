/*
 * Declares the parking-check view, which accepts a callback of an empty marker interface.
 */
package com.didi.bike.components.parkcheck.callback;

import com.didi.onecar.base.ComponentView;

/**
 * 还车位定位
 */
public interface ParkCheckView extends ComponentView {
    interface ParkCheckCallback {}

    /**
     * 注册回调
     */
    void setCallback(ParkCheckCallback parkCheckCallback);
}
