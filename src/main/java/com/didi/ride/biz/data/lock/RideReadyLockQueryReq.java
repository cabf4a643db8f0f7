/*
 * Encrypted request to hm.o.readyLockQuery that carries the order, vehicle, device location and
 * scanned Bluetooth data, with its reply decoded as RideReturnCheckResult. Both classes are marked
 * deprecated.
 */
package com.didi.ride.biz.data.lock;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

/**
 * 此接口已废弃
 */
@Deprecated
@KopApi(api = "hm.o.readyLockQuery", product = "ofo", version = "1.0.0", encrypted = true)
public class RideReadyLockQueryReq implements Request<RideReturnCheckResult> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("vehicleId")
    public String vehicleId;

    @SerializedName("bizType")
    public int bizType;

    /**
     * The latitude and longitude are primitive doubles, so an unset location is sent as 0 rather
     * than left out. The boxed locationMode below is null when unset, and Gson skips null fields
     * by default.
     */
    @SerializedName("deviceLat")
    public double deviceLat;

    @SerializedName("deviceLng")
    public double deviceLng;

    /**
     * App扫描到的蓝牙信息
     */
    @SerializedName("bleBeaconInfo")
    public String bleBeaconInfo;

    /**
     * App扫描到的周边车辆蓝牙信息
     */
    @SerializedName("vehicleBluetoothInfoList")
    public String vehicleBluetoothInfoList;

    /**
     * 进入还车的步骤
     */
    @SerializedName("stage")
    public int stage;

    /**
     * 定位方式
     */
    @SerializedName("locationMode")
    public Integer locationMode;
}
