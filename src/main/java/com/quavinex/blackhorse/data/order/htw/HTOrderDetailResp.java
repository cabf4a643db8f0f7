/*
 * Gson model of an order's detail: ride time and cost, pay and order status, start and end
 * coordinates, distance, lock and vehicle data, a track of points, bluetooth data and return
 * checks. Some fields have non-zero defaults that remain when the JSON omits them. For example,
 * freeRidingOver stays true and inParkingSpot stays -2.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.services.map.base.BHLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HTOrderDetailResp {


    /**
     * 骑行时间
     */
    @SerializedName(value = "ridingTime")
    public long ridingTime;

    /**
     * 骑行费用
     */
    @SerializedName(value = "cost")
    public long cost;

    @SerializedName(value = "payStatus")
    public int payStatus;

    @SerializedName(value = "orderStatus")
    public int orderStatus;

    @SerializedName(value = "serial")
    public int serial;

    @SerializedName(value = "tag")
    public int tag;

    @SerializedName(value = "timestamp")
    public long timestamp;

    @SerializedName(value = "startLat")
    public double startLat;

    @SerializedName(value = "startLng")
    public double startLng;

    @SerializedName(value = "endLat")
    public double endLat;

    @SerializedName(value = "endLng")
    public double endLng;


    @SerializedName(value = "feeTime")
    public long feeTime;

    @SerializedName(value = "distance")
    public double distance;

    @SerializedName(value = "lockType")
    public int lockType;

    /**
     * The JSON key is vehicleId but the field is named bikeId, and it is a String here rather than
     * a long.
     */
    @SerializedName(value = "vehicleId")
    public String bikeId;

    @SerializedName(value = "unlockType")
    public int unlockType;


    //轨迹
    @SerializedName(value = "coordinates")
    public ArrayList<BHLatLng> coordinates;

    /**
     * Gson leaves this null when the key is absent.
     */
    @SerializedName(value = "bluetooth")
    public BlueTooth bluetooth;

    /**
     * Defaults to -2, so a reply without this key can be told apart from one that sends 0.
     */
    @SerializedName(value = "inParkingSpot")
    public int inParkingSpot = -2;


    /**
     * 停车点还车异常状态值
     */
    @SerializedName(value = "preFinishStatus")
    public int preFinishStatus;

    /**
     * 完成类型，见 CompleteType
     */
    @SerializedName(value = "completeType")
    public int completeType;

    /**
     * 是否已经超过免费骑行时间
     */
    @SerializedName(value = "freeRidingOver")
    public boolean freeRidingOver = true;

    /**
     * 是否应该退出testmode
     */
    @SerializedName(value = "shouldQuitTestMode")
    public boolean shouldQuitTestMode = false;

}
