/*
 * Gson-mapped unlock feedback response holding a boolean result and the vehicle id.
 */
package com.didi.bike.htw.data.unlock;

import com.google.gson.annotations.SerializedName;

public class UnlockFeedbackResponse {

    @SerializedName("result")
    public boolean result;
    @SerializedName("vehicleId")
    public long vehicleId;
}
