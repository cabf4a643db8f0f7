/*
 * Result of a destination search: nearby parking spots, title, subtitle, bubble, button and detail
 * texts, and a status code. It also has longitude and latitude fields that carry no
 * SerializedName.
 */
package com.didi.bike.ebike.data.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户搜索目的地的结果
 */
public class UnlockSearchDest implements Serializable {
    public static final int IN_AERA_WITH_PARKING_SPOTS = 1;//在服务区内，存在停车点
    public static final int IN_AERA_NO_PARKING_SPOTS = 2;//在服务区内，不存在停车点
    public static final int OUT_OF_AERA_NO_PARKING_SPOTS = 3;//在服务区外，不存在停车点
    public static final int OUT_OF_AERA_WITH_PARKING_SPOTS = 4;//在服务区外，存在停车点
    @SerializedName("nearbyParkingSpotList")
    public ArrayList<BHParkingSpot> parkingSpots;
    @SerializedName("desc")
    public String desc;
    @SerializedName("destTitle")
    public String destTitle;
    @SerializedName("destSubTitle")
    public String destSubTitle;

    /**
     * Compare with the four constants above, which pair inside or outside the service area with
     * whether parking spots exist.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("bubbleMsg")
    public String bubbleMsg;
    @SerializedName("buttonMsg")
    public String buttonMsg;
    @SerializedName("detailMsg")
    public String detailMsg;

    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one. It stays the
     * default unless the field is set or JSON has a key with the same field name.
     */
    public double longitude = Double.MIN_VALUE;
    public double latitude = Double.MIN_VALUE;
}
