/*
 * Plain holder of a lock failure's content, result code and failed flag.
 */
package com.didi.bike.ebike.biz.unlock.model;

import com.didi.ride.biz.data.lock.RideLockFailedContent;

public class LockFailedState {
    public RideLockFailedContent content;
    public int code;
    public boolean failed;
}
