/*
 * One trip record read by Gson, plus a selected flag that has no SerializedName. copyFrom
 * overwrites every annotated field from another order, and toBHOrder builds a new BHOrder from a
 * subset of those fields.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.didi.bike.ebike.data.order.BHOrder;
import com.google.gson.annotations.SerializedName;

public class TripOrder {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("bizType")
    public int bizType;

    /**
     * Field names differ from the JSON keys: startTime is read from orderStartTime and createTime
     * from orderCreateTime.
     */
    @SerializedName("orderStartTime")
    public long startTime;

    @SerializedName("orderCreateTime")
    public long createTime;

    @SerializedName("orderStatus")
    public int orderStatus;

    @SerializedName("payStatus")
    public int payStatus;

    @SerializedName("fromAddress")
    public String fromAddress;

    @SerializedName("toAddress")
    public String toAddress;

    @SerializedName("cityExtId")
    public int cityExtId;

    @SerializedName("verifyStatus")
    public int verifyStatus;

    /**
     * vehicleId is a String here, unlike the long vehicle ids in the push payloads.
     */
    @SerializedName("vehicleId")
    public String vehicleId;

    /**
     * 是否选中
     */
    public boolean selected;

    /**
     * Copies the eleven annotated fields but leaves selected untouched, so the target keeps its
     * own selection state. Strings are copied by reference, and a null order throws
     * NullPointerException.
     */
    public void copyFrom(TripOrder order) {
        this.orderId = order.orderId;
        this.bizType = order.bizType;
        this.startTime = order.startTime;
        this.createTime = order.createTime;
        this.orderStatus = order.orderStatus;
        this.payStatus = order.payStatus;
        this.fromAddress = order.fromAddress;
        this.toAddress = order.toAddress;
        this.cityExtId = order.cityExtId;
        this.verifyStatus = order.verifyStatus;
        this.vehicleId = order.vehicleId;
    }

    /**
     * Sets only orderId, startTime, orderStatus, payStatus and cityExtId on a new BHOrder.
     * bizType, createTime, the addresses, verifyStatus, vehicleId and selected are not carried
     * over.
     */
    public BHOrder toBHOrder() {
        BHOrder order = new BHOrder();
        order.orderId = orderId;
        order.startTime = startTime;
        order.orderStatus = orderStatus;
        order.payStatus = payStatus;
        order.cityExtId = cityExtId;
        return order;
    }
}
