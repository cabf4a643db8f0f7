/*
 * Gson-mapped report reply. isResultSuccess holds only when result is 1, so a missing key, left at
 * 0, reads as failure.
 */
package com.didi.bike.ebike.data.lock;

import com.google.gson.annotations.SerializedName;

public class TempLockReport {

    private static final int RESULT_SUCCESS = 1;

    @SerializedName("result")
    public int result;

    public boolean isResultSuccess() {
        return result == RESULT_SUCCESS;
    }
}
