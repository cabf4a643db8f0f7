/*
 * Immutable holder pairing a service-end check result with a lockable flag and the ready-lock
 * button data.
 */
package com.didi.ride.component.returnbike.lock;

import com.didi.ride.biz.data.lock.RideReadyLockButton;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;

public class ReturnLockButtonInfo {

    public final RideServiceEndCheckResult checkResult;
    /**
     * Passed in by the caller as it is; nothing here derives it from checkResult.
     */
    public final boolean lockable;
    public final RideReadyLockButton lockButton;

    public ReturnLockButtonInfo(RideServiceEndCheckResult checkResult, boolean lockable, RideReadyLockButton lockButton) {
        this.checkResult = checkResult;
        this.lockable = lockable;
        this.lockButton = lockButton;
    }
}
