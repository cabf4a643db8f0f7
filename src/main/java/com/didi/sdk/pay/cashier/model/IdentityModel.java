package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the user's identity is on file for a channel (idnetityExist 1, else 0).
 */
public class IdentityModel extends PayBaseResponse {
    @SerializedName("identity_exist")
    public int idnetityExist;
}
