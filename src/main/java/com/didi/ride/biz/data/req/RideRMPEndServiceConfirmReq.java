/*
 * Encrypted request that confirms the end of a rental service for an order; its reply is
 * RideRMPEndServiceConfirmResp. countyId is boxed so it can be left null, while the int fields
 * always send a value (0 by default). The nested EndServiceReturnInfo groups return details such
 * as the device position and nearby Bluetooth devices, but the request has no field of that type.
 */
package com.didi.ride.biz.data.req;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.ride.biz.data.resp.RideRMPEndServiceConfirmResp;
import com.google.gson.annotations.SerializedName;

@KopApi(
        api = "hm.rental.endServiceConfirm",
        version = "1.0.0",
        product = "ofo",
        encrypted = true
)
public class RideRMPEndServiceConfirmReq implements Request<RideRMPEndServiceConfirmResp> {

    @SerializedName("orderId")
    public String orderId;
    @SerializedName("cityId")
    public int cityId;
    @SerializedName("bizType")
    public int bizType;
    @SerializedName("endName")
    public String endName;
    @SerializedName("extendParam")
    public String extendParam;

    @SerializedName("countyId")
    public Integer countyId;

    public static class EndServiceReturnInfo {
        @SerializedName("returnType")
        public int returnType;
        @SerializedName("deviceLat")
        public double deviceLat;
        @SerializedName("deviceLng")
        public double deviceLng;
        @SerializedName("parkingSpotReturnScene")
        public int parkingSpotReturnScene;
        @SerializedName("lockFailType")
        public int lockFailType;
        /**
         * Holds JSON array text rather than a parsed list, so the entries must be serialized to a
         * string before they are assigned.
         */
        @SerializedName("nearBluetoothInfoList")
        public String nearBluetoothInfoList; //"[{\”bluetoothSn\”:\”0R0XDAR9GYKMAPX2570YW\”,\”cmdType\”:1},"
        // "{\”bluetoothSn\”:\”0R0XDAR9GYKMAPX2570\”,\”cmdType\”:3}]"
        @SerializedName("eduReduce")
        public Integer eduReduce; // 是否套现 null 未参与活动，0未套现，1已套现
    }
}
