/*
 * Gson model of the reply to a lock-result query, holding the lock outcome, the order state, the
 * failure type and message, and the failure details.
 */
package com.didi.bike.htw.data.closelock;

import com.didi.bike.htw.data.order.OrderState;
import com.didi.ride.biz.data.lock.RideLockFailedContent;
import com.google.gson.annotations.SerializedName;

/**
 * 锁车结果查询
 */

public class LockQueryResult {
    public static final int LOCK_FAIL = 0;
    public static final int LOCK_SUCCEED = 1;

    /**
     * Starts at -1, which is neither LOCK_FAIL nor LOCK_SUCCEED, so the value only means an
     * outcome once it is 0 or 1.
     */
    @SerializedName("lockStatus")
    public int lockStatus = -1;
    @SerializedName("orderStatus")
    public int orderStatus = OrderState.None.code;
    @SerializedName("failType")
    public int failType;
    @SerializedName("message")
    public String message;
    @SerializedName("content")
    public RideLockFailedContent content;
}
