package com.didi.universal.pay.sdk.method.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A digital-currency order: its ticket, merchant and order number, and where the payer is.
 */
public class DCEPModel implements Serializable {
    @SerializedName("payTicket")
    public String payTicket;
    @SerializedName("merchantId")
    public String merchantId;
    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("cityId")
    public String cityId;
    @SerializedName("lat")
    public String lat;
    @SerializedName("lng")
    public String lng;
}
