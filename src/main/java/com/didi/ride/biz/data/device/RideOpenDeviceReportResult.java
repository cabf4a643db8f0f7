/*
 * Gson-mapped reply to an open-device report; isResultSuccess is true only when the "result" field
 * equals 1, and any other value counts as failure.
 */
package com.didi.ride.biz.data.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideOpenDeviceReportResult implements Serializable {

    private final static int RESULT_SUCCESS = 1;

    /**
     * 结果
     */
    @SerializedName("result")
    public int result;

    public boolean isResultSuccess() {
        return result == RESULT_SUCCESS;
    }
}
