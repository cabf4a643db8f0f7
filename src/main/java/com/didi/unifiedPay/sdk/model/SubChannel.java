/*
 * One card listed under an ExternalPayChannel's sub_channels, filled by Gson from the JSON keys
 * given.
 */
package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One card of a channel that has several.
 */
public class SubChannel implements Serializable {
    @SerializedName("sub_id")
    public String sub_id;

    @SerializedName("sub_name")
    public String sub_name;

    @SerializedName("sub_icon")
    public String sub_icon;

    @SerializedName("status_desc")
    public String status_desc;

    /**
     * An int, so a missing key leaves it 0.
     */
    @SerializedName("card_status")
    public int card_status;
}
