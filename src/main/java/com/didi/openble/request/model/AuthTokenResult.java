package com.didi.openble.request.model;

import com.google.gson.annotations.SerializedName;

/**
 * Result of authToken: the access token that the open BLE platform takes for a device.
 */
public class AuthTokenResult {
    @SerializedName(value = "accessToken")
    public String accessToken;
}
