/*
 * One trip record parsed by Gson, with order, status, address, city, vehicle and verification
 * fields. updateHistory copies another record's parsed fields onto this instance, and newBHOrder
 * builds a BHOrder from some of them.
 */
package com.quavinex.blackhorse.data.sidemenu;

import com.didi.bike.ebike.data.order.BHOrder;
import com.google.gson.annotations.SerializedName;

public class TripHistory {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("bizType")
    public int bizType;

    /**
     * The wire key orderStartTime maps to startTime, and orderCreateTime maps to createTime.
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

    @SerializedName("vehicleId")
    public String vehicleId;

    /**
     * 待认证
     */
    public static final int VERIFY_STATUS_PROCESS = 1;
    /**
     * 已实名认证
     */
    public static final int VERIFY_STATUS_FINISH = 2;

    @SerializedName("verifyStatus")
    public int verifyStatus;

    /***
     * 用于标记是否是最后一个item
     */
    public boolean isNomore;

    /**
     * Overwrites every serialized field from history but leaves isNomore unchanged, so the
     * list-end marker survives a refresh. history must not be null.
     */
    public void updateHistory(TripHistory history) {
        this.orderId = history.orderId;
        this.bizType = history.bizType;
        this.startTime = history.startTime;
        this.createTime = history.createTime;
        this.orderStatus = history.orderStatus;
        this.payStatus = history.payStatus;
        this.fromAddress = history.fromAddress;
        this.toAddress = history.toAddress;
        this.cityExtId = history.cityExtId;
        this.verifyStatus = history.verifyStatus;
        this.vehicleId = history.vehicleId;
    }

    /**
     * Copies only orderId, startTime, orderStatus, payStatus and cityExtId. Addresses, bizType,
     * createTime, vehicleId and verifyStatus are not carried over.
     */
    public BHOrder newBHOrder() {
        BHOrder order = new BHOrder();
        order.orderId = this.orderId;
        order.startTime = this.startTime;
        order.orderStatus = this.orderStatus;
        order.payStatus = this.payStatus;
        order.cityExtId = this.cityExtId;
        return order;
    }

}
