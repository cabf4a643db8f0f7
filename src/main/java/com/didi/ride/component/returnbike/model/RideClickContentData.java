/*
 * Immutable value that carries one intercept check result, whether it was the first intercept, and
 * the dialog body content together as a single object.
 */
package com.didi.ride.component.returnbike.model;

import com.didi.ride.biz.data.lock.RideReadyLockContent;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;

public class RideClickContentData {

    /**
     * 拦截结果
     */
    public final RideServiceEndCheckResult result;

    /**
     * 是否是第一次拦截
     */
    public final boolean isFirstIntercept;

    /**
     * 拦截弹窗正文
     */
    public final RideReadyLockContent content;

    /**
     * Stores the three values as given, with no null checks, so readers must handle null result or
     * content themselves.
     */
    public RideClickContentData(RideServiceEndCheckResult result, boolean isFirstIntercept, RideReadyLockContent content) {
        this.result = result;
        this.isFirstIntercept = isFirstIntercept;
        this.content = content;
    }
}
