/*
 * Gson-mapped reply of the order-detail request. Common ride fields sit at top level, and
 * product-specific data sits in two nested blocks, bhDetail and htwDetail, each parsed from its
 * own JSON object. Keys such as orderStatus, payStatus, startLat and feeTime appear both at top
 * level and inside BHOrderExt, so a reader must pick which copy to trust. Primitive fields fall
 * back to 0 or false when their key is absent.
 */
package com.quavinex.blackhorse.data.order.ride;

import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.services.map.base.BHLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 单车订单详情回复
 */
public class RideOrderDetailResp {
    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("startTime")
    public long startTime;

    @SerializedName("startLat")
    public double startLat;

    @SerializedName("startLng")
    public double startLng;

    @SerializedName("endLat")
    public double endLat;

    @SerializedName("endLng")
    public double endLng;

    @SerializedName("distance")
    public double distance;

    @SerializedName("feeTime")
    public long feeTime;

    @SerializedName("ridingTime")
    public long ridingTime;

    /**
     * 订单状态字段
     */
    @SerializedName("orderStatus")
    public int orderStatus;


    /**
     * 支付状态字段
     */
    @SerializedName("payStatus")
    public int payStatus;

    @SerializedName("freeRidingOver")
    public boolean freeRidingOver;

    /**
     * 完单类型
     */
    @SerializedName("complete_type")
    public int completeType;

    /**
     * Null when the reply carries no bhDetail object, since Gson leaves absent object fields
     * unset, so check it before reading any nested field.
     */
    @SerializedName("bhDetail")
    public BHOrderExt bhDetail;

    @SerializedName("htwDetail")
    public HTOrderExt htwDetail;

    /**
     * No SerializedName on these two, so Gson matches them by the Java field names userId and
     * orderType.
     */
    public long userId;
    public int orderType;

    public static class BHOrderExt {

        @SerializedName("orderStatus")
        public int orderStatus;

        @SerializedName("startLat")
        public double startLat;

        @SerializedName("startLng")
        public double startLng;

        @SerializedName("endLat")
        public double endLat;

        @SerializedName("endLng")
        public double endLng;

        /**
         * A long here, while the top-level distance is a double, so the two cannot be swapped
         * without conversion.
         */
        @SerializedName("ridingDistance")
        public long ridingDistance;

        @SerializedName("ridingTime")
        public long ridingTime;

        @SerializedName("feeTime")
        public long feeTime;

        @SerializedName("cityExtId")
        public int cityExtId;

        @SerializedName("cost")
        public long cost;

        @SerializedName("payStatus")
        public int payStatus;

        /**
         * The JSON key vehicleId lands in a field named bikeId, so a search for vehicleId in code
         * finds only the top-level copy.
         */
        @SerializedName("vehicleId")
        public String bikeId;

        /**
         * Route points parsed from the coordinates array. Null when the key is absent.
         */
        @SerializedName("coordinates")
        public ArrayList<BHLatLng> coordinates;
        /**
         * 还车地点的类型
         */
        @SerializedName("returnPlaceType")
        public int returnPlaceType;
    }

    /**
     * Block parsed from the htwDetail object. Its completeType reads the key completeType, while
     * the outer class reads complete_type, so the two values come from different JSON keys.
     */
    public static class HTOrderExt {

        @SerializedName("serial")
        public int serial;

        @SerializedName("inParkingSpot")
        public int inParkingSpot;

        @SerializedName("suuid")
        public String suuid;

        @SerializedName("tag")
        public int tag;

        @SerializedName("lockType")
        public int lockType;

        @SerializedName("unlockType")
        public int unlockType;

        /**
         * Bluetooth data delivered with the order, parsed into the BlueTooth type. Null when
         * absent.
         */
        @SerializedName("bluetooth")
        public BlueTooth bluetooth;

        /**
         * 是否需要预结算
         */
        @SerializedName("preFinishStatus")
        public int preFinishStatus;

        @SerializedName("completeType")
        public int completeType;

    }

}
