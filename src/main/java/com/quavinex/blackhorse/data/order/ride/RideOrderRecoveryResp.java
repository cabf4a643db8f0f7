/*
 * Order data returned by the order-recovery request, mapped by Gson. It also implements
 * Serializable, so it can be written with Java object serialization.
 */
package com.quavinex.blackhorse.data.order.ride;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideOrderRecoveryResp implements Serializable {

    @SerializedName("orderId")
    public long orderId;
    @SerializedName("bizType")
    public int bizType;
    @SerializedName("cityExtId")
    public int cityExtId;
    /**
     * Boxed Integer, as is payStatus, so an absent value stays null rather than 0. Unboxing either
     * into an int without a null check throws NullPointerException.
     */
    @SerializedName("orderStatus")
    public Integer orderStatus;
    @SerializedName("complete_type")
    public int complete_type;
    @SerializedName("payStatus")
    public Integer payStatus;
}
