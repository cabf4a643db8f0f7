/*
 * Immutable value that carries one intercept check result, whether it was the first intercept, and
 * the tapped dialog button together as a single object.
 */
package com.didi.ride.component.returnbike.model;

import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;

public class RideClickButtonData {

    /**
     * 拦截结果
     */
    public final RideServiceEndCheckResult result;

    /**
     * 是否是第一次拦截
     */
    public final boolean isFirstIntercept;

    /**
     * 拦截弹窗按钮
     */
    public final RideReadyLockButton button;

    /**
     * Stores the three values as given, with no null checks, so readers must handle null result or
     * button themselves.
     */
    public RideClickButtonData(RideServiceEndCheckResult result, boolean isFirstIntercept, RideReadyLockButton button) {
        this.result = result;
        this.isFirstIntercept = isFirstIntercept;
        this.button = button;
    }
}
