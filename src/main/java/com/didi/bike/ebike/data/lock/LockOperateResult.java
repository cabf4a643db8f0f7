/*
 * Gson model of an operate result; success means result equals 1.
 */
package com.didi.bike.ebike.data.lock;

import com.google.gson.annotations.SerializedName;

public class LockOperateResult {
    @SerializedName("result")
    public int result;

    public boolean isResultSuccess() {
        return result == 1;
    }
}
