/*
 * Mutable holder for lock failure content, a failure code and a flag telling whether unlocking
 * failed.
 */
package com.didi.bike.ebike.biz.unlock.model;

import com.didi.ride.biz.data.lock.RideLockFailedContent;

public class TimeoutModel {

    public RideLockFailedContent content;

    public int failCode;

    public boolean unlockFail;
}
