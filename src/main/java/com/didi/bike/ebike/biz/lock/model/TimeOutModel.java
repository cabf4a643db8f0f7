/*
 * Carries one flag telling whether unlocking failed after a timeout.
 */
package com.didi.bike.ebike.biz.lock.model;

public class TimeOutModel {
    
    /**
     * 超时后是否开锁失败
     */
    public boolean unlockFail;

}
