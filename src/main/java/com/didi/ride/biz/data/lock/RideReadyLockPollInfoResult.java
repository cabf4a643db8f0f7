/*
 * Poll reply telling whether the lock-close query should continue. Any status other than 1 or 2,
 * including 0 for a missing key, stops polling.
 */
package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 是否需要继续查询锁车结果
 */
public class RideReadyLockPollInfoResult implements Serializable {

    /**
     * status : 1处理中,2发起锁车中
     */
    @SerializedName("status")
    public int status;

    /**
     * 是否需要继续查询
     */
    public boolean isPollingActive() {
        return (status == 1 || status == 2);
    }
}
