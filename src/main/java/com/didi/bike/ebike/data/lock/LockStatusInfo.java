/*
 * Gson model of a status code that defaults to -1, which counts as inactive when absent.
 */
package com.didi.bike.ebike.data.lock;

import com.google.gson.annotations.SerializedName;

public class LockStatusInfo {
    @SerializedName("status")
    public int status = -1;

    /**
     * 状态为 1 或 2 时返回 true
     */
    public boolean isStatusActive() {
        return status == 1 || status == 2;
    }
}
