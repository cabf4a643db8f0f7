/*
 * Gson-read recovery reply: one order's id, business type, status codes and times, plus the count
 * of unpaid orders.
 */
package com.didi.ride.biz.data.resp;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The user's order to recover, if any (orderId above 0), and how many orders are unpaid.
 */
public class RideOrderRecoveryResp implements Serializable {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("bizType")
    public int bizType;

    /**
     * A boxed Integer, so null means the key was absent, whereas the int and long fields read 0
     * then.
     */
    @SerializedName("orderStatus")
    public Integer orderStatus;

    @SerializedName("payStatus")
    public Integer payStatus;

    /**
     * The Java name keeps the wire key complete_type as it stands.
     */
    @SerializedName("complete_type")
    public int complete_type;

    @SerializedName("unPayOrderNum")
    public int unPayOrderNum;

    @SerializedName("createTime")
    public long createTime;

    @SerializedName("freeChargeTime")
    public long freeChargeTime;

    @SerializedName("startChargeTime")
    public long startChargeTime;
}
