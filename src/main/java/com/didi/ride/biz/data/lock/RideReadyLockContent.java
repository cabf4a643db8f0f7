/*
 * Holds one ready-lock popup's text, icon, link, vehicle position and education picture as Gson
 * reads them.
 */
package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Text, icon and link of a ready-lock popup.
 */
public class RideReadyLockContent implements Serializable {

    @SerializedName("info")
    public String info;

    @SerializedName("icon")
    public String icon;

    @SerializedName("jumpURL")
    public String jumpURL;

    /**
     * Reads 0.0 when the key is missing, so an absent position looks like latitude and longitude
     * zero.
     */
    @SerializedName("vehicleLat")
    public double vehicleLat;

    @SerializedName("vehicleLng")
    public double vehicleLng;

    /** 教育图片 */
    @SerializedName("eduPic")
    public String eduPic;
}
