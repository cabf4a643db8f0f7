/*
 * Serializable model of a ride order's details. The @SerializedName annotations give the JSON key
 * for each field. Shared top-level fields sit beside a nested HtwOrderDetail and a
 * BikeOrderDetail, one for each business line. BikeOrderDetail can also pull a face recognition
 * object out of its free-form bizExt map by serializing the entry and parsing it again.
 */
package com.didi.ride.biz.order;

import com.didi.bike.htw.data.bluetooth.BlueTooth;
import com.didi.bike.htw.data.unlock.DeviceSpecificModel;
import com.didi.bike.utils.JsonUtils;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.resp.FaceRecognitionInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class RideOrderDetailResp implements Serializable {

    /**
     * orderId and bizType have no annotation, so their keys follow the serializer's naming policy
     * for field names.
     */
    public long orderId;
    public int bizType;

    @SerializedName("vehicleId")
    public String vehicleId;
    @SerializedName("orderStatus")
    public int orderStatus;
    @SerializedName("payStatus")
    public int payStatus;
    @SerializedName("startTime")
    public long startTime;
    @SerializedName("ridingTime")
    public long ridingTime;
    @SerializedName("feeTime")
    public long feeTime;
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
    @SerializedName("bookTimeout")
    public boolean bookTimeout;
    @SerializedName("freeRidingOver")
    public boolean freeRidingOver;

    /**
     * Nested htw detail. It stays null when the JSON has no htwDetail object, so callers must
     * check it before use.
     */
    @SerializedName("htwDetail")
    public HtwOrderDetail htwDetail;
    /**
     * Nested bike detail under the key bhDetail. Like htwDetail, it is null when that key is
     * absent.
     */
    @SerializedName("bhDetail")
    public BikeOrderDetail bhDetail;
    /**
     * Read from the snake_case key complete_type. HtwOrderDetail.completeType, by contrast, reads
     * completeType.
     */
    @SerializedName("complete_type")
    public int completeType;

    /**
     * Package-private, so code outside this package cannot construct it directly.
     */
    RideOrderDetailResp() {
    }

    public static class HtwOrderDetail implements Serializable {
        @SerializedName("completeType")
        public int completeType;
        @SerializedName("preFinishStatus")
        public int preFinishStatus;
        @SerializedName("closeLockWay")
        public int closeLockWay;
        @SerializedName("serial")
        public int serial;
        @SerializedName("inParkingSpot")
        public int inParkingSpot;
        @SerializedName("unlockType")
        public int unlockType;
        @SerializedName("bluetooth")
        public BlueTooth bluetooth;
        @SerializedName("tag")
        public int tag;
        @SerializedName("suuid")
        public String suuid;
        @SerializedName("lockType")
        public int lockType;
        @SerializedName("deviceSpecificResult")
        public DeviceSpecificModel deviceSpecific;
    }

    public static class BikeOrderDetail implements Serializable {
        /**
         * Bound to the JSON key vehicleId even though the field is named bikeId.
         */
        @SerializedName("vehicleId")
        public String bikeId;
        @SerializedName("helmetLockId")
        public String helmetLockId;
        @SerializedName("orderStatus")
        public int orderStatus;
        @SerializedName("payStatus")
        public int payStatus;
        @SerializedName("startLat")
        public double startLat;
        @SerializedName("startLng")
        public double startLng;
        @SerializedName("endLat")
        public double endLat;
        @SerializedName("endLng")
        public double endLng;
        @SerializedName("ridingDistance")
        public long ridingDistance;
        @SerializedName("cost")
        public long cost;
        @SerializedName("cityExtId")
        public int cityExtId;
        @SerializedName("ridingTime")
        public long ridingTime;
        @SerializedName("returnPlaceType")
        public int returnPlaceType;
        @SerializedName("cmdType")
        public int cmdType;
        @SerializedName("feeTime")
        public long feeTime;
        /**
         * Ordered list of points; left null when the key is missing.
         */
        @SerializedName("coordinates")
        public ArrayList<RideLatLng> coordinates;
        @SerializedName("deviceSpecificResult")
        public DeviceSpecificModel deviceSpecific;
        /**
         * Free-form extension map. Nested values keep whatever generic form the deserializer gave
         * them, which is why faceRecognitionInfo is converted back to JSON below before it is
         * parsed as a typed object.
         */
        @SerializedName("bizExt")
        public Map<String,Object> bizExt;


        /**
         * 获取人脸识别信息
         */
        public FaceRecognitionInfo getFaceRecognitionInfo() {
            // Returns null when bizExt is null or when conversion or parsing throws. When the
            // faceRecognitionInfo entry is missing or null, the literal {} is parsed instead of
            // returning null.
            if(bizExt!= null){
                try {
                    Object faceRecognitionInfoObj = bizExt.get("faceRecognitionInfo");
                    String json = faceRecognitionInfoObj == null ? "{}" : JsonUtils.toJson(faceRecognitionInfoObj);
                    return JsonUtils.fromJson(json,FaceRecognitionInfo.class);
                }catch (Exception e){
                    return null;
                }
            }else{
                return null;
            }

        }
    }

}
