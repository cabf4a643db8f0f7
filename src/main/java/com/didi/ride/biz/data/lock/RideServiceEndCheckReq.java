/*
 * Encrypted request to hm.rental.serviceEndCheck that sends order, city, device, stage and
 * business type, plus a string extendParam, with its reply decoded as RideServiceEndCheckResult.
 * countyId is a boxed Integer, so it can be left null. The nested RideServiceEndCheckParams groups
 * the user's location, beacon data, nearby Bluetooth data and two optional flags.
 */
package com.didi.ride.biz.data.lock;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

// 结束服务校验
@KopApi(api = "hm.rental.serviceEndCheck", product = "ofo", version = "1.0.0",
        encrypted = true)
public class RideServiceEndCheckReq implements Request<RideServiceEndCheckResult> {

    @SerializedName("orderId")
    public long orderId;

    @SerializedName("cityId")
    public int cityId;

    /**
     * 乘客操作的车辆ID
     */
    @SerializedName("deviceId")
    public String deviceId;

    /**
     * 校验阶段
     */
    @SerializedName("stage")
    public int stage;

    @SerializedName("bizType")
    public int bizType;

    /**
     * 扩展参数
     */
    @SerializedName("extendParam")
    public String extendParam;

    /**
     * 业务区ID
     */
    @SerializedName("countyId")
    public Integer countyId;

    /**
     * Every field here is boxed, so an unset value stays null and Gson leaves it out when
     * serializing with default settings. A primitive would instead send 0.
     */
    public static class RideServiceEndCheckParams {

        /**
         * 乘客定位纬度数据
         */
        @SerializedName("deviceLat")
        public Double deviceLat;

        /**
         * 乘客定位经度数据
         */
        @SerializedName("deviceLng")
        public Double deviceLng;

        /**
         * App扫描到的蓝牙beacon 信息
         */
        @SerializedName("bleBeaconInfo")
        public String bleBeaconInfo;

        /**
         * App扫描到的周边车辆蓝牙信息
         */
        @SerializedName("nearBluetoothInfoList")
        public String nearBluetoothInfoList;

        /**
         * 蓝牙减免标记
         */
        @SerializedName("eduReduce")
        public Integer eduReduce;

        /**
         * 运营降级停车蓝牙检测开关
         */
        @SerializedName("deviceJudgeType")
        public Integer deviceJudgeType;

    }

}
