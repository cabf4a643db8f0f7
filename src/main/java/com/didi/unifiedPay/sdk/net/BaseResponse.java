package com.didi.unifiedPay.sdk.net;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The cashier server's envelope: errno 0 is success, data the payload.
 */
public class BaseResponse {
    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("data")
    public JsonElement data;
}
