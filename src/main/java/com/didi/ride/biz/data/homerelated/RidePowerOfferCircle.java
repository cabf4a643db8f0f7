/*
 * Gson-mapped power-off circle reply: a version number plus the list of circles, each with city,
 * id, name, center and boundary.
 */
package com.didi.ride.biz.data.homerelated;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RidePowerOfferCircle {

    /**
     * 版本号
     */
    @SerializedName("version")
    public long version;

    /**
     * 断电圈信息
     */
    @SerializedName("powerOffCircleList")
    public List<RidePowerOffCircleInfo> powerOffCircleList;
}
