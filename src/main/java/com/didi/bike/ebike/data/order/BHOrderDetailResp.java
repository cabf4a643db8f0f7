/*
 * Gson fills these fields from the order detail answer by their annotated names; where a name
 * differs from its field, as vehicleId into bikeId, the annotation keeps the mapping.
 */
package com.didi.bike.ebike.data.order;

import com.didi.ride.base.map.RideLatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The e-bike order's details (answer of {@link OrderDetailReq}); BHOrderManager copies them onto
 * the current order.
 */
public class BHOrderDetailResp {

    @SerializedName("vehicleId")
    public String bikeId;

    @SerializedName("orderStatus")
    public int orderStatus;

    @SerializedName("payStatus")
    public int payStatus;

    @SerializedName("cityExtId")
    public int cityExtId;

    @SerializedName("startTime")
    public long startTime;

    @SerializedName("ridingTime")
    public long ridingTime;

    @SerializedName("feeTime")
    public long feeTime;

    @SerializedName("cost")
    public long cost;

    @SerializedName("ridingDistance")
    public long ridingDistance;

    /**
     * Start and end points come as separate lat and lng doubles, left 0.0 when the answer leaves
     * them out.
     */
    @SerializedName("startLat")
    public double startLat;

    @SerializedName("startLng")
    public double startLng;

    @SerializedName("endLat")
    public double endLat;

    @SerializedName("endLng")
    public double endLng;

    @SerializedName("freeRidingOver")
    public boolean freeRidingOver;

    @SerializedName("returnPlaceType")
    public int returnPlaceType;

    @SerializedName("outOperAreaText")
    public String outOperAreaText;

    /**
     * Null when the answer has no coordinates key, since Gson leaves absent fields at their Java
     * defaults; the numbers above likewise stay 0 and the boolean false.
     */
    @SerializedName("coordinates")
    public ArrayList<RideLatLng> coordinates;
}
