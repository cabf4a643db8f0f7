/*
 * Gson-mapped check result; isResultSuccess is true only when result equals 1.
 */
package com.didi.bike.ebike.data.lock;

import com.google.gson.annotations.SerializedName;

public class LockCheckInfo {

    @SerializedName("result")
    public int result;

    public boolean isResultSuccess() {
        return result == 1;
    }
}
