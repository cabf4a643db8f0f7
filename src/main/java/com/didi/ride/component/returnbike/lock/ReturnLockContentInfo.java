/*
 * Immutable holder pairing a service-end check result with a lockable flag and the ready-lock
 * content data.
 */
package com.didi.ride.component.returnbike.lock;

import com.didi.ride.biz.data.lock.RideReadyLockContent;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;

public class ReturnLockContentInfo {

    public final RideServiceEndCheckResult checkResult;
    /**
     * Passed in by the caller as it is; nothing here derives it from checkResult.
     */
    public final boolean lockable;
    public final RideReadyLockContent lockContent;

    public ReturnLockContentInfo(RideServiceEndCheckResult checkResult, boolean lockable, RideReadyLockContent lockContent) {
        this.checkResult = checkResult;
        this.lockable = lockable;
        this.lockContent = lockContent;
    }
}
