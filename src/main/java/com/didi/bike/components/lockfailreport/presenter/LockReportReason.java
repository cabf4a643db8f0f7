/*
 * Integer codes for the reasons a lock report can give, numbered from zero.
 */
package com.didi.bike.components.lockfailreport.presenter;

public interface LockReportReason {
    /**
     * 忘了关锁
     */
    int REASON_FORGET_LOCK = 0;
    /**
     * 未完全关锁
     */
    int REASON_LOCK_NOT_END = 1;
    /**
     * 锁故障
     */
    int REASON_LOCK_FAIL = 2;
    /**
     * 开锁故障
     */
    int REASON_UNLOCK_FAIL = 3;
}
