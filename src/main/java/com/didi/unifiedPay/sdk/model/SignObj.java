package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where a channel that needs signing first is signed.
 */
public class SignObj implements Serializable {
    @SerializedName("sign_url")
    public String signUrl;
}
